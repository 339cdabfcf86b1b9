package app.base.ui.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.ui.PermissionCallback
import java.util.WeakHashMap

/**
 * Runtime permissions: asks for them from a registered activity and hands the activity's answer
 * (BaseActivity.onRequestPermissionsResult) to the listener of the request. The app's one
 * manager: the other names it goes by (app.main.common.ui.permission, app.core.common.ui.permission,
 * app.base.ui) are aliases of this class.
 */
class PermissionManager private constructor() {

    private val registered = WeakHashMap<Context, Boolean>()

    /** A pending request: the permissions asked for and who waits for the answer. */
    private class Request(
        val asked: Array<out String>,
        val granted: () -> Unit,
        /** The permissions refused, and whether the user asked not to be asked again. */
        val refused: (refused: List<String>, forever: Boolean) -> Unit
    )

    private val pending = ArrayList<Request>()

    fun register(context: Context) {
        synchronized(registered) { registered[context] = true }
    }

    fun unregister(context: Context) {
        synchronized(registered) { registered.remove(context) }
    }

    fun isGranted(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(context: Context?, permission: String): Boolean = isGranted(context, permission)

    /** Answers at once when every permission is granted; else asks the activity. */
    fun requestPermissions(activity: Activity?, permissions: Array<out String>, listener: PermissionListener) =
        ask(activity, permissions, { listener.onGranted() }) { refused, _ -> listener.onDenied(refused.first()) }

    /** The same for the listener that also hears of a refusal with "don't ask again". */
    fun requestPermissions(
        activity: Activity?,
        permissions: Array<out String>,
        listener: app.main.common.ui.permission.PermissionListener
    ) = ask(activity, permissions, { listener.onGranted() }) { refused, forever ->
        if (forever) listener.onDeniedForever(refused.toTypedArray()) else listener.onDenied(refused.first())
    }

    /** The same for the callback that hears of every permission refused. */
    fun requestPermissions(activity: Activity?, permissions: Array<out String>, callback: PermissionCallback) =
        ask(activity, permissions, { callback.onGranted() }) { refused, _ -> callback.onDenied(refused.toTypedArray()) }

    private fun ask(
        activity: Activity?,
        permissions: Array<out String>,
        granted: () -> Unit,
        refused: (List<String>, Boolean) -> Unit
    ) {
        if (activity == null) return
        if (permissions.all { isGranted(activity, it) }) {
            granted()
            return
        }
        synchronized(pending) { pending.add(Request(permissions, granted, refused)) }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /** The activity's answer: each request waiting on these permissions gets granted or denied. */
    fun onPermissionsResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        val answered = synchronized(pending) {
            pending.filter { request -> request.asked.any { it in permissions } }.also { pending.removeAll(it) }
        }
        for (request in answered) {
            val refused = request.asked.filter { permission ->
                val index = permissions.indexOf(permission)
                if (index >= 0) grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
                else !isGranted(activity, permission)
            }
            if (refused.isEmpty()) {
                request.granted()
            } else {
                val forever = refused.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                request.refused(refused, forever)
            }
        }
    }

    /** The same answer with its request code; returns true when the code was this manager's. */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode != REQUEST_CODE) return false
        onPermissionsResult(activity, permissions, grantResults)
        return true
    }

    companion object {
        const val REQUEST_CODE = 0x51

        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance

        @JvmStatic
        fun get(): PermissionManager = instance
    }
}
