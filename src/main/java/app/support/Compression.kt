package app.support

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state and the bookkeeping of automatic update checks.
 */
object Compression {

    private const val PREFS = "app_update"
    private const val KEY_LAST_AUTO_CHECK = "last_auto_check_time"

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * Records when the app last checked for an update by itself.
     */
    @JvmStatic
    fun onAutoCheck(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_AUTO_CHECK, System.currentTimeMillis()).apply()
    }

}
