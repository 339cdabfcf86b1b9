package app.base.ui.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.WeakHashMap

/**
 * Runtime permissions: asks for them from a registered activity and hands the activity's answer
 * (BaseActivity.onRequestPermissionsResult) to the listener of the request.
 */
class PermissionManager private constructor() {

    private val registered = WeakHashMap<Context, Boolean>()

    /** Pending requests: the permissions asked for and who waits for the answer. */
    private val pending = ArrayList<Pair<Array<out String>, PermissionListener>>()

    fun register(context: Context) {
        synchronized(registered) { registered[context] = true }
    }

    fun unregister(context: Context) {
        synchronized(registered) { registered.remove(context) }
    }

    fun isGranted(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Answers at once when every permission is granted; else asks the activity. */
    fun requestPermissions(activity: Activity?, permissions: Array<out String>, listener: PermissionListener) {
        if (activity == null) return
        if (permissions.all { isGranted(activity, it) }) {
            listener.onGranted()
            return
        }
        synchronized(pending) { pending.add(permissions to listener) }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /** The activity's answer: each request waiting on these permissions gets granted or denied. */
    fun onPermissionsResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        val answered = synchronized(pending) {
            pending.filter { (asked, _) -> asked.any { it in permissions } }.also { pending.removeAll(it) }
        }
        for ((asked, listener) in answered) {
            val refused = asked.firstOrNull { permission ->
                val index = permissions.indexOf(permission)
                if (index >= 0) grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
                else !isGranted(activity, permission)
            }
            if (refused == null) listener.onGranted() else listener.onDenied(refused)
        }
    }

    companion object {
        const val REQUEST_CODE = 0x51

        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }
}
