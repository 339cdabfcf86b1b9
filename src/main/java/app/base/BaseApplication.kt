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
    var launchTime = SystemClock.elapsedRealtime()
        private set
    lateinit var appContext: AppContext

    companion object {

        /**
         * Throws if read before setInstance.
         */
        @Volatile
        @JvmStatic
        lateinit var instance: BaseApplication
            private set

        /**
         * The application itself, read statically as a Context; the member appContext is its
         * AppContext (the app config).
         */
        val appContext: BaseApplication
            get() = instance

        /**
         * The same application, in the function form the callers also use.
         */
        @JvmName("appContextOf")
        fun getAppContext(): BaseApplication = instance

        /**
         * Created once on first use and always bound to the main looper.
         */
        @JvmStatic
        val mainHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Handler(Looper.getMainLooper())
        }
    }

    fun setInstance(applicationContext: BaseApplication) {
        instance = applicationContext
    }
}
