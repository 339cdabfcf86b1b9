package com.fenrozo.business.main.splash

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.router.RouteTable
import app.startup.task.InitScheduler
import com.fenrozo.business.main.MainActivity
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun freshStart() {
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
    }

    @Test
    fun privacyConsentRunsTheStartupGraphAndRoutesToLogin() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()

        // without consent: only the dialog, no start-up graph, no route
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(PrivacyStore.isPrivacyAgreed())
        assertFalse(InitScheduler.isFinished("APP_SUPER2ONCREATEEND_END"))
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(PrivacyStore.isPrivacyAgreed())
        assertTrue(InitScheduler.isFinished("APP_SUPER2ATTACHBASEEND_END"))
        assertTrue(InitScheduler.isFinished("APP_SUPER2ONCREATEEND_END"))
        assertTrue(splash.isFinishing)
        // not logged in: the login route (its screen, when that is in the app)
        val next = shadowOf(splash).nextStartedActivity
        val login = RouteTable.activityFor("//account/login")!!
        if (isInApp(login)) {
            assertEquals(login, next.component?.className)
        } else {
            assertNull(next)
        }
    }

    @Test
    fun signedInWithARoleTheSplashOpensTheMainScreen() {
        // a later start: consent given, signed in, role chosen
        PrivacyStore.setPrivacyAgreed(true)
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-1")
        LoginSession.setRoleChosen(true)
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()

            assertNull(ShadowDialog.getLatestDialog())
            assertTrue(splash.isFinishing)
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        } finally {
            LoginSession.clearSession()
        }
    }

    private fun isInApp(className: String) = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
