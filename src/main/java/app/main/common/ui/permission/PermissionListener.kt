package app.main.common.ui.permission

/** The outcome of a runtime permission request. */
abstract class PermissionListener {
    abstract fun onGranted()

    /** [permission] is the first one refused. */
    abstract fun onDenied(permission: String?)

    /** Refused with "don't ask again": only the system settings can grant them now. */
    open fun onDeniedForever(permissions: Array<out String>?) {
        onDenied(permissions?.firstOrNull())
    }
}

/** A permission listener that also reports a permanent refusal on its own. */
abstract class PermissionCallback : PermissionListener()
