package app.base.ui.permission

/**
 * The answer to a runtime permission request.
 */
interface PermissionListener {
    fun onGranted() {}

    /** The first permission refused. */
    fun onDenied(permission: String) {}
}
