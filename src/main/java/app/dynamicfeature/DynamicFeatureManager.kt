/*
 * Gates on-demand install of a fixed list of dynamic features, whose names come from string
 * resources, behind one-time initialization. init stores the context, opens the "dynamic_feature"
 * key-value repo and gives the install library a BuildContext that supplies the context and the
 * shared IO executor; only after that is the ready flag set. requestFeature checks readiness and
 * the allowed names, then starts a forced deferred load whose listener is a
 * DynamicFeatureReporter. Installed-state queries go straight to the install library's own
 * manager.
 */
package app.dynamicfeature

import android.content.Context
import app.common.log.ErrorLogger
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.util.keva.KevaManager
import app.util.keva.KevaRepo
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import dynamic.install.BuildContext
import dynamic.install.result.InstallError
import dynamic.install.result.InstallResult
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONObject

object DynamicFeatureManager {
    /**
     * Set last in init, so a true value means the other fields were already assigned.
     */
    @Volatile
    private var initialized = false
    private val executor: ThreadPoolExecutor = AppExecutors.io
    @Volatile
    lateinit var mKeva: KevaRepo
    @Volatile
    private lateinit var appContext: Context

    /**
     * Resolved once, when the object is first used; only names in this list can be requested or
     * reported as installed.
     */
    private val featureNames: ArrayList<String> = arrayListOf(
        CommonUtils.getStringResource(R.string.dynamic_manager_dfname_cronet),
        CommonUtils.getStringResource(R.string.dynamic_manager_dfname_algorithm)
    )

    fun getInstalledFeatures(): List<String> {
        val result = ArrayList<String>()
        for (name in featureNames) {
            if (isFeatureInstalled(name)) {
                result.add(name)
            }
        }
        return result
    }

    fun requestFeature(featureName: String, callback: ((Boolean, Boolean) -> Unit)? = null) {
        // When not ready, the request is dropped after logging and the callback is never called.
        if (!isReady()) {
            ErrorLogger.logError("DynamicFeatureManager not initialized")
        } else if (featureNames.contains(featureName)) {
            val deferred = dynamic.install.DynamicFeatureManager.newFeatureDeferred(featureName)
            deferred.listener = DynamicFeatureReporter(callback)
            // only the request holds the reporter: kept strongly, or the caller's callback can be collected before the end
            deferred.forceLoad = true
            deferred.load()
        }
    }

    val pendingFeatures = ArrayList<String>()

    fun isReady(): Boolean {
        return initialized && ::mKeva.isInitialized && ::appContext.isInitialized
    }

    val cronetFeatures = arrayListOf(
        CommonUtils.getStringResource(R.string.dynamic_manager_dfname_cronet)
    )

    fun isFeatureInstalled(featureName: String): Boolean {
        return dynamic.install.DynamicFeatureManager.isInstalled(featureName)
    }

    fun init(context: Context) {
        appContext = context
        mKeva = KevaManager.openRepo(context, "dynamic_feature")
        dynamic.install.DynamicFeatureManager.init(FeatureManagerCallback(context)) {}
        Logger.i("DynamicFeatureManager", "init")
        initialized = true
    }

    private class FeatureManagerCallback(
        private val context: Context,
    ) : BuildContext {
        override fun getContext(): Context {
            return context
        }

        /**
         * Hands the library the app's shared IO pool as its executor.
         */
        override fun getExecutor(): Executor {
            return DynamicFeatureManager.executor
        }

        override fun onTaskCreated(data: InstallResult) {
        }

        override fun onInstallResult(data: InstallResult) {
        }

        override fun onError(data: InstallError) {
            CommonUtils.requireNonNullData(data)
        }

        override fun onResults(resultList: List<InstallResult>) {
        }

        override fun onEvent(event: String?, param: JSONObject?) {
        }

        override fun logException(tag: String, exception: Exception) {
        }

        override fun logInfo(tag: String, msg: String) {
        }

        /**
         * Returns true whatever the state or result.
         */
        override fun isFeatureEnabled(state: String?, data: InstallResult): Boolean {
            return true
        }

        override fun logEvent(serviceName: String, duration: JSONObject?, data: JSONObject?) {
        }

        override fun onDestroy() {
        }
    }

}
