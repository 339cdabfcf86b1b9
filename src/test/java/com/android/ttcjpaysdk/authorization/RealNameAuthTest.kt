package com.android.ttcjpaysdk.authorization

import backend.waitFor
import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import backend.BackendServer
import com.android.ttcjpaysdk.authorization.activity.TTCJPayRealNameAuthActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.web.H5Activity
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RealNameAuthTest {
    /**
     * Every AuthResult the host callback receives, in order; the turn-away test checks that it
     * stays empty.
     */
    private val results = mutableListOf<TTCJPayRealNameAuthCallback.AuthResult>()


    /** Opens the authorization page the way a host does: through the SDK's real-name service. */
    private fun openAuthPage(): TTCJPayRealNameAuthActivity = openAuthController().get()

    private fun openAuthController(): ActivityController<TTCJPayRealNameAuthActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host)
        CashierSdk.getInstance().realNameCallback = TTCJPayRealNameAuthCallback { results.add(it) }
        CjPayServiceManager.getInstance().realNameAuthService.startTTCJPayRealNameAuthActivity(host, "m1", "a1")
        // The started intent is read back from the host's shadow, checked for its target, and then
        // launched by hand below.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TTCJPayRealNameAuthActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(TTCJPayRealNameAuthActivity::class.java, intent).setup()
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        CashierSdk.getInstance().realNameCallback = null
    }

    /** G8: a user with a verified real name sees what is shared, agrees, and the host hears AUTH_SUCCESS. */
    @Test
    fun verifiedUserAuthorizesTheMerchant() {
        val backend = BackendServer.start()
        backend.store.set("pay.real_name", "Li Lei")
        val page = openAuthPage()
        val title = page.findViewById<TextView>(R.id.tv_auth_title)
        // Waits for this title, which the page shows once the stored real name has come back.
        waitFor { title.text.toString() == "Tutoring asks to use your verified real name" }
        // The page must list two rows of shared information.
        assertEquals(2, page.findViewById<LinearLayout>(R.id.auth_info).childCount)
        assertTrue(page.findViewById<TextView>(R.id.tv_user_agreement).text.contains("Authorization agreement"))

        page.findViewById<View>(R.id.btn_next_step).performClick()
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(TTCJPayRealNameAuthCallback.AuthResult.AUTH_SUCCESS), results)
        // Agreeing also records the authorization in the back end's store.
        assertEquals("1", backend.store.get("pay.authorized"))
    }

    /** G8: an agreement link opens the agreement over the page, which stays open for the user's answer. */
    @Test
    fun agreementLinkOpensOverTheAuthPage() {
        BackendServer.start().store.set("pay.real_name", "Li Lei")
        val page = openAuthPage()
        val links = page.findViewById<TextView>(R.id.tv_user_agreement)
        waitFor { links.text.contains("Authorization agreement") }
        (links.text as Spanned).getSpans(0, links.text.length, ClickableSpan::class.java)[0].onClick(links)
        assertEquals(H5Activity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        // The agreement opens on top of the page, and the page must not finish while the user's
        // answer is pending.
        assertFalse(page.isFinishing)
    }

    /** Without a verified real name the page says so and closes; an account already authorized is told that. */
    @Test
    fun unverifiedOrAlreadyAuthorizedAccountsAreTurnedAway() {
        val backend = BackendServer.start()
        // Nothing is stored in the back end, so the page finds no verified name.
        val page = openAuthPage()
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("Your real name is not verified yet", ShadowToast.getTextOfLatestToast())
        assertNull(backend.store.get("pay.authorized"))

        // The same back end serves the second page, now with a name and an existing authorization.
        backend.store.set("pay.real_name", "Li Lei")
        backend.store.set("pay.authorized", "1")
        val again = openAuthPage()
        waitFor { again.isFinishing }
        assertEquals("Already authorized", ShadowToast.getTextOfLatestToast())
        // Neither turn-away reports anything to the host callback.
        assertTrue(results.isEmpty())
    }

    /** Turning the phone keeps one authorization page in the window, not two stacked. */
    @Test
    fun rotationKeepsOnePage() {
        BackendServer.start().store.set("pay.real_name", "Li Lei")
        // recreate stands for a rotation; the fragment container must then hold exactly one child,
        // not a restored page plus a new one.
        val page = openAuthController().recreate().get()
        assertEquals(1, page.findViewById<ViewGroup>(R.id.tt_cj_pay_fragment_container).childCount)
    }
}
