/*
 * Finds the current process's name, first among running processes by pid and otherwise from the
 * application info, and caches it in a volatile field. isMainProcess compares that name with the
 * package name, treating a null context as not main and an unknown name as main.
 */
package common.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * The current process: its name and whether it is the app's main process (named as the package).
 */
object ProcessUtils {

    @Volatile
    private var processName: String? = null

    @JvmStatic
    fun getProcessName(context: Context): String? {
        processName?.let { return it }
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val name = manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            ?: context.applicationInfo?.processName
        // A null name is not kept, so the next call looks it up again.
        processName = name
        return name
    }

    @JvmStatic
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) return false
        val name = getProcessName(context) ?: return true
        return name == context.packageName
    }
}
