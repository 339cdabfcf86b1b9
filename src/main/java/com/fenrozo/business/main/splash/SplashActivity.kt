/*
 * Launch screen that waits for privacy consent, then opens home or login and finishes. Without
 * consent, onCreate only creates a PrivacyDialog, which onStart and onStop show and hide.
 * initApplication records consent, runs the application's setup and calls onCreate again. With
 * consent, duplicate launches are dropped, startup tasks run, and a pause fills the time since
 * launch up to 1100 ms.
 */
package com.fenrozo.business.main.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import app.base.BaseApplication
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.account.ui.LoginRouter
import app.base.ui.LanguageState
import app.privacy.PrivacyDialog
import app.router.Router
import app.service.locator.ServiceLocator
import app.core.startup.task.StartupConfig
import app.core.startup.task.TaskDispatcher
import app.core.startup.task.monitor.TaskMonitor
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class SplashActivity : Activity() {

    var splashDialog: PrivacyDialog? = null

    /**
     * Finishes the activity, then ends the whole process with status 0.
     */
    fun exitApp() {
        finish()
        exitProcess(0)
    }

    fun initApplication() {
        // Consent is stored first so that the onCreate call below passes the privacy check instead
        // of stopping at the dialog again.
        PrivacyStore.setPrivacyAgreed(true)
        val baseContext = BaseApplication.appContext as LegendApplication
        baseContext.attachBaseContext(baseContext)
        baseContext.onCreate()
        onCreate(null)
    }

    override fun onStart() {
        super.onStart()
        splashDialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    override fun onStop() {
        super.onStop()
        splashDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val curTime = SystemClock.elapsedRealtime()
        val appContext = BaseApplication.appContext as LegendApplication
        // True only within 200 ms of the application's recorded creation time: a gap of 150 ms
        // enables it, 250 ms does not.
        LanguageState.enabled = (curTime - appContext.getCreateTime()) < 200L
        super.onCreate(savedInstanceState)
        if (!PrivacyStore.isPrivacyAgreed()) {
            //隐私政策未同意
            if (splashDialog == null) {
                splashDialog = PrivacyDialog(this)
            }
            return
        }
        //被带到前台时直接结束
        val intent: Intent = intent
        // A launch that only brought an existing task forward needs no routing, so the splash
        // closes.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // A launcher MAIN intent in a task that already has other activities means the app is
        // running, and finishing returns the user to it.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            if (intent.action != null && intent.action ==
                Intent.ACTION_MAIN
            ) {
                finish()
                return
            }
        }
        val executorConfig = StartupConfig.config
        val enabled = executorConfig.enabled
        // Startup failures are rethrown unless allowCoreTimeout is set, in which case they are
        // reported under a fixed tag and launch goes on.
        try {
            TaskDispatcher.start()
        } catch (e: Exception) {
            e.printStackTrace()
            if (StartupConfig.config.allowCoreTimeout) {
                TaskMonitor.tryCatchWithReport(e, "START_FEED_SHOW_TASK_DISPATCHER")
            } else {
                throw e
            }
        }
        val diff = SystemClock.elapsedRealtime() - BaseApplication.appContext.launchTime
        // Nothing counts this latch down, so await is a timed pause on this thread: at 300 ms
        // after launch it waits 800 ms, and at 1100 ms or later it does not wait.
        val finships = CountDownLatch(1)
        if (diff < 1100L) {
            LanguageState.lastUpdateTime = 1100L - diff
            finships.await(
                LanguageState.lastUpdateTime.coerceAtMost(1100L), TimeUnit.MILLISECONDS
            )
        }
        // Home needs both a logged-in user and a chosen role; otherwise the login screen opens.
        if (ServiceLocator.getService(ILoginService::class.java).isLogin(this) &&
            LoginSession.isRoleChosen()
        ) {
            Router.route(this, "//home/home_main")?.open()
        } else {
            LoginRouter.createLoginIntent(this, true, false, false)?.open()
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

        super.onWindowFocusChanged(hasFocus)
    }
}
