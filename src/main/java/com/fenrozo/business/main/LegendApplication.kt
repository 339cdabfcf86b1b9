package com.fenrozo.business.main

import android.content.Context
import android.os.SystemClock
import android.util.Log
import app.base.AppContext
import app.base.BaseApplication
import app.base.ContextHolder
import app.base.foundation.common.activity.ActivityStack
import app.base.monitor.trace.launch.LaunchTracer
import app.login.store.PrivacyStore
import app.startup.task.InitScheduler

/**
 * The application. Until the user has agreed to the privacy policy it only sets itself up as the
 * app's context; after that its attachBaseContext and onCreate run the start-up task graph
 * (app/startup/task/InitTaskManager.kt) up to their lifecycle markers. SplashActivity calls both
 * again once the user agrees.
 */
class LegendApplication : BaseApplication() {

    private var createTime = SystemClock.elapsedRealtime()

    /**
     * When onCreate last ran, in elapsed time since boot.
     */
    fun getCreateTime(): Long = createTime

    public override fun attachBaseContext(base: Context) {
        // SplashActivity calls this again after consent: the base context is set only once.
        if (baseContext == null) {
            super.attachBaseContext(base)
            LaunchTracer.onColdStart()
        }
        setInstance(this)
        ContextHolder.context = this
        if (!isAppContextSet()) {
            createAppConfig()?.let { appContext = it }
        }
        if (PrivacyStore.isPrivacyAgreed()) {
            InitScheduler.reach("APP_SUPER2ATTACHBASEEND_END")
        }
    }

    override fun onCreate() {
        createTime = SystemClock.elapsedRealtime()
        val agreed = PrivacyStore.isPrivacyAgreed()
        if (agreed) {
            InitScheduler.reach("APP_ONCREATE2SUPER_END")
        }
        super.onCreate()
        ActivityStack.init(this)
        if (agreed) {
            InitScheduler.reach("APP_SUPER2ONCREATEEND_END")
        }
    }

    private fun isAppContextSet(): Boolean = try {
        appContext
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

    /**
     * The app config (app.log.AppConfig), named rather than imported so that the application
     * builds while the config's part is not in the build yet.
     */
    private fun createAppConfig(): AppContext? = try {
        Class.forName("app.log.AppConfig")
            .getConstructor(Context::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java)
            .newInstance(this, APP_ID, APP_NAME, FEEDBACK_KEY) as AppContext
    } catch (e: Throwable) {
        Log.w("LegendApplication", "no app config", e)
        null
    }

    companion object {
        const val APP_ID = 3772
        const val APP_NAME = "dali_solutions"
        const val FEEDBACK_KEY = "dali_solutions"
    }
}
