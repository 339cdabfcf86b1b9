package app.main.common.ui.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for runtime permissions and hands the answer to a listener. The activity that asked passes
 * its onRequestPermissionsResult on to [onRequestPermissionsResult].
 */
class PermissionManager private constructor() {
    private val pending = HashMap<Int, PermissionListener>()
    private var nextCode = 0x4a00

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(activity: Activity, permissions: Array<String>, listener: PermissionListener) {
        if (permissions.all { hasPermission(activity, it) }) {
            listener.onGranted()
            return
        }
        val code = synchronized(pending) { (nextCode++ and 0xffff).also { pending[it] = listener } }
        ActivityCompat.requestPermissions(activity, permissions, code)
    }

    /** Returns true when [requestCode] was one of this manager's requests. */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        val listener = synchronized(pending) { pending.remove(requestCode) } ?: return false
        val refused = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            permissions.isNotEmpty() && refused.isEmpty() -> listener.onGranted()
            refused.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                listener.onDeniedForever(refused.toTypedArray())
            else -> listener.onDenied(refused.firstOrNull())
        }
        return true
    }

    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
