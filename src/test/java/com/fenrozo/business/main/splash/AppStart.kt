package com.fenrozo.business.main.splash

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.startup.task.InitScheduler
import backend.BackendServer
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.business.main.MainActivity
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The app's start as the tests drive it: a fresh install, the splash, the privacy consent, login. */
object AppStart {

    /** A fresh install: the back end up, consent not given, nobody signed in, the start-up graph not run. */
    fun fresh(): BackendServer {
        val backend = BackendServer.start()
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
        LoginSession.clearSession()
        // as Android would, the app gets a native-library folder (Fresco's loader, set up by the start-up graph, reads it)
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        return backend
    }

    /** The splash as the launcher starts it, the privacy consent, then the login page it routes to. */
    fun toLogin(): ActivityController<LoginActivity> {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toLogin = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
        return Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup()
    }

    /** Login's "try it first": the main screen as a visitor. */
    fun toMainAsVisitor(): MainActivity = mainAsVisitor().get()

    fun mainAsVisitor(): ActivityController<MainActivity> {
        val login = toLogin().get()
        login.findViewById<View>(R.id.login_guide_view_experience_bg).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toMain = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
    }
}
