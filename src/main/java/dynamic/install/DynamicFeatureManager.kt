/*
 * Process-wide entry point that sets up dynamic feature installation and answers queries about it.
 * init stores the application context and a wrapped build context at once. It then hands the rest
 * of the setup to the build context's executor: dependency graph config, SplitCompat, the
 * SplitInstallManager with the progress dispatcher as its listener, and the installed-features
 * loader. Methods that need that setup call awaitInit, which blocks on a latch that the background
 * task releases. Progress callbacks live in listeners keyed by type id, and findTypeId scans them
 * by module name.
 */
package dynamic.install

import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import android.annotation.SuppressLint
import android.content.Context
import app.dynamic.installer.api.progress.FeatureListenerRegistry
import dynamic.install.model.callback.ProgressCallback
import app.install.state.progress.ProgressDispatcher
import install.graph.DEFAULT_GRAPH
import install.graph.DependencyGraph
import app.dynamic.installer.impl.DelegateBuildContext
import app.dynamic.installer.impl.appInitializer
import app.install.feature.InstallFeaturesLoader
import app.dynamic.feature.loader.ActivityFeatureLoader
import app.dynamic.feature.loader.ModuleFeatureLoader
import app.log.impl.DebugLogger
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

//动态模块的管理器
@SuppressLint("StaticFieldLeak", "CI_StaticFieldLeak")
object DynamicFeatureManager : FeatureListenerRegistry {

    lateinit var sAppContext: Context
        private set

    //应用侧动态模块管理器
    lateinit var sBuildContext: BuildContext
        private set

    /**
     * Assigned in init's background task, so it stays uninitialized until that task has run.
     */
    lateinit var sGlobalManager: SplitInstallManager

    private lateinit var installedFeaturesManager: InstallFeaturesLoader

    /**
     * Set after the latch is released; awaitInit checks it first so that it skips the latch once
     * setup is done.
     */
    @Volatile
    var ready = false
    @Volatile
    private var initialized = false

    //所有Listener
    val listeners = ProgressDispatcher()

    //异步初始化完成前用于阻塞等待
    private val initLatch = java.util.concurrent.CountDownLatch(1)

    private fun awaitInit() {
        //初始化未完成时 等待异步初始化完毕再执行
        if (!ready) {
            // If init was never called, nothing counts the latch down and this waits indefinitely.
            initLatch.await()
        }
    }

    @JvmStatic
    fun getInstalledFeatures(): Set<String> {
        awaitInit()
        // The set cached on the loader is reused. A null fetch is not cached, so the next call
        // queries again, and the caller gets an empty set in the meantime.
        var installFeatures = installedFeaturesManager.installFeatures
        if (installFeatures == null) {
            installFeatures = installedFeaturesManager.getInstallFeatures()
            if (installFeatures != null) {
                installedFeaturesManager.installFeatures = installFeatures
            }
        }
        return installFeatures ?: HashSet()
    }


    @JvmStatic
    fun containsFeature(featureName: String, curInstalled: Set<String>) = curInstalled.contains(featureName)

    override fun findTypeId(featureName: String): Int? {
        // Linear scan of the registered listeners: the first whose module name equals featureName
        // supplies its type id key, and the result is null when none matches.
        for (entry in listeners.listenerMap.entries) {
            val typeId = entry.key
            val featureLoader = entry.value
            val curFeatureName = featureLoader.getModuleName()
            if (curFeatureName == featureName) {
                return typeId
            }
        }
        return null
    }

    @JvmStatic
    fun isNotEmpty(str: String?): Boolean {
        return !(str == null || str.isEmpty())
    }

    fun attachContext(context: Context) {}

    @JvmStatic
    fun getBuildContext(): BuildContext = sBuildContext

    @JvmStatic
    fun getAppContext(): Context = sAppContext


    private fun initCompat(context: Context?) {
        // Double-checked locking on the volatile flag makes SplitCompat.install run once, even
        // with concurrent callers.
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    SplitCompat.install(context)
                    initialized = true
                }
            }
        }
    }

    @JvmStatic
    fun init(buildContext: BuildContext, configBlock: DependencyGraph.() -> Unit) {
        val initStartTime = System.currentTimeMillis()
        sAppContext = buildContext.getApplicationContext()
        sBuildContext = DelegateBuildContext(buildContext)
        // Everything in this block runs on the supplied executor; getters that need sGlobalManager
        // or installedFeaturesManager wait for it through awaitInit.
        buildContext.getExecutor().execute {
            // Runs the caller's configuration against the shared DEFAULT_GRAPH, which
            // DependencyNode.resolve reads.
            DEFAULT_GRAPH.configBlock()
            initCompat(sAppContext)
            sGlobalManager = SplitInstallManagerFactory.create(sAppContext)
            sGlobalManager.registerListener(listeners)
            installedFeaturesManager = InstallFeaturesLoader(sGlobalManager, listeners)
            appInitializer.initialize(sAppContext)
            try {
                initLatch.countDown()
            } catch (e: Exception) {
                sBuildContext.logException("initCountDownLatch countDown failed", e)
            }
            ready = true
        }
        if (DebugLogger.enabled) {
            DebugLogger.info("dynamics_init", "time cost: ${System.currentTimeMillis() - initStartTime}")
        }
        // The duration stops once execute has returned, so setup that runs on another thread is
        // not counted.
        val value = JSONObject()
        value.put("event", "dynamics_init")
        value.put("duration", System.currentTimeMillis() - initStartTime)
        buildContext.logEvent("dynamics_tech_time_monitor", value, null)
    }


    @JvmStatic
    fun newFeature(featureName: String): ModuleFeatureLoader {
        awaitInit()
        return ModuleFeatureLoader(featureName)
    }

    @JvmStatic
    fun newFeatureDeferred(featureName: String): ActivityFeatureLoader {
        awaitInit()
        awaitInit()
        val featureLoader = ActivityFeatureLoader(featureName)
        // Deferred loaders are marked local, with retry turned off.
        featureLoader.allowRetry = false
        featureLoader.isLocal = true
        return featureLoader
    }

    override fun registerListener(typeId: Int, listener: ProgressCallback) {
        // A type id refused by canRegister is ignored. Otherwise this replaces any earlier
        // listener for that id and at once replays the last recorded state, if there is one, so a
        // late listener still sees the current progress.
        if (listeners.canRegister(typeId)) {
            listeners.listenerMap.put(typeId, listener)
            val info = listeners.lastState(typeId)

            if (info != null) {
                listener.onStatus(info)
            }
        }
    }

    @JvmStatic
    fun isInstalled(featureName: String) = containsFeature(featureName, getInstalledFeatures())
}
