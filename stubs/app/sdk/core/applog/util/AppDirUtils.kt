// Stand-in for the applog SDK's app-directory check: true when the app's files directory lies in its
// own data directory (not in a cloned or virtual-app copy).
package app.sdk.core.applog.util

import android.content.Context

object AppDirUtils {

    @JvmStatic
    fun isInAppDir(context: Context): Boolean {
        val dataDir = context.applicationInfo?.dataDir ?: return false
        val filesDir = context.filesDir ?: return false
        return filesDir.absolutePath.startsWith(java.io.File(dataDir).absolutePath)
    }
}
