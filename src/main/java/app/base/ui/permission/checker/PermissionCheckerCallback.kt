package app.base.ui.permission.checker

/**
 * A page that the permission requests of its fragments report back to (BaseActivity).
 */
interface PermissionCheckerCallback
