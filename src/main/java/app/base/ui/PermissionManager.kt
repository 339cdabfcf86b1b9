package app.base.ui

/** The app's permission manager under the name the cover upload view uses (`PermissionManager.get()`). */
typealias PermissionManager = app.base.ui.permission.PermissionManager
