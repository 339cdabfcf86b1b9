package app.core.common.ui.permission

/** The app's permission manager under the name the submit page uses. */
typealias PermissionManager = app.base.ui.permission.PermissionManager
