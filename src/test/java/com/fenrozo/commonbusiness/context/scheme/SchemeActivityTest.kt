/*
 * Robolectric tests that open SchemeActivity with a view intent on the app's scheme. It must start
 * SplashActivity and finish itself. The PhoneSignalManager for its context must listen for signal
 * strengths after setup and stop when the page pauses.
 */
package com.fenrozo.commonbusiness.context.scheme

import android.content.Intent
import android.net.Uri
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.signal.PhoneSignalManager
import com.fenrozo.business.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemeActivityTest {

    @Test
    fun launcherLinkOpensTheSplashAndTheSchemePageFinishes() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dali3772://home/launcher"))
        // setup() drives the activity through create, start and resume, so the forwarding and
        // finishing happen before the asserts.
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, link).setup().get()

        assertTrue(scheme.isFinishing)
        val next = shadowOf(scheme).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(next.getBooleanExtra("key_from_push", true))
    }

    /** A page that is left stops the signal listener its resume started. */
    @Test
    fun pausingAPageStopsTheSignalListener() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dali3772://home/launcher"))
        val page = Robolectric.buildActivity(SchemeActivity::class.java, link).setup()
        // Reflection reads the manager's private telephonyManager field, so the shadow can report
        // the flags last passed to listen.
        val phone = PhoneSignalManager::class.java.getDeclaredField("telephonyManager").apply { isAccessible = true }
            .get(PhoneSignalManager.getInstance(page.get())) as TelephonyManager
        assertEquals(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, shadowOf(phone).eventFlags)
        // Only pause is driven, so the flags must drop to LISTEN_NONE without the activity being
        // stopped or destroyed.
        page.pause()
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).eventFlags)
    }
}
