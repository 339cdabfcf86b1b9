package app.base

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.base.AppContext
import kotlin.jvm.Volatile

abstract class BaseApplication : Application() {

    /**
     * Captured when the application object is constructed, in elapsed time since boot.
     */
    private var launchTime = SystemClock.elapsedRealtime()

    fun getLaunchTime() = launchTime
    lateinit var appContext: AppContext

    companion object {

        @Volatile
        private lateinit var instance: BaseApplication

        /**
         * Throws if called before setInstance.
         */
        fun getInstance() = instance

        /**
         * Created once on first use and always bound to the main looper.
         */
        val mainHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Handler(Looper.getMainLooper())
        }
    }

    fun setInstance(applicationContext: BaseApplication) {
        instance = applicationContext
    }
}
