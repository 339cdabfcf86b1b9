package app.base.ui

/** The answer to a permission request, with every permission refused. */
interface PermissionCallback {
    fun onGranted()

    fun onDenied(permission: Array<out String>?)

    fun onError(error: String?) {}
}
