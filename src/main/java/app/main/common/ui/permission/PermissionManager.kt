package app.main.common.ui.permission

/** The app's permission manager (the activity hands its onRequestPermissionsResult on to it). */
typealias PermissionManager = app.base.ui.permission.PermissionManager
