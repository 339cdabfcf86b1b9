package app.util.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process

/** What the video reports read about the device. */
object DeviceInfo {

    @JvmStatic
    fun getSdkInt(): Int = Build.VERSION.SDK_INT

    /** This process's memory in use (total PSS), in KB. */
    @JvmStatic
    fun getMemoryUsage(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val info = am.getProcessMemoryInfo(intArrayOf(Process.myPid()))
        return if (info.isNullOrEmpty() || info[0] == null) 0L else info[0].totalPss.toLong()
    }
}
