/*
 * Robolectric tests that walk the login activity's flows against a backend server that
 * AppStart.fresh() starts before each test: phone and code sign-in, one-key sign-in from a SIM
 * line, visitor entry, input checks, a session expiring mid-use, and the board and class choice.
 * Most tests start with AppStart.toLogin(), click or type into views and wait for the next
 * fragment with waitFor and shown(). They then check LoginSession values, the server's store and
 * recorded calls, and the activity started next. The looper is paused, so work posted by clicks
 * runs only when a test idles the main looper or waits.
 */
package com.fenrozo.business.account.login.page

import account.avatar.SelectCommonFragment
import account.login.flow.LanguageSelectFragment
import account.login.flow.LoginSelectClassFragment
import account.login.flow.OneKeyLoginFragment
import account.login.helper.LoginHelper
import account.login.flow.RequestOtpFragment
import account.login.flow.RoleSelectFragment
import account.login.flow.VerifyOtpFragment
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.login.store.LoginSession
import app.detail.source.SourceType
import app.router.RouteTable
import app.settings.ab.AbSettingsGate
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.splash.AppStart
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.MainActivity
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginFlowTest : BackendTestBase() {

    /**
     * The tests read the sent codes and created users from this server's store, check the paths it
     * was called on, and in the expiry test give it a custom handler.
     */
    private lateinit var backend: BackendServer

    @Before
    fun freshStart() {
        backend = AppStart.fresh()
    }

    /**
     * Returns the last attached fragment of type F whose view exists. It returns null while there
     * is none, so waitFor keeps polling.
     */
    private inline fun <reified F : Fragment> LoginActivity.shown(): F? =
        supportFragmentManager.fragments.lastOrNull { it is F && it.view != null } as F?

    /** The list laid out in full, and its row at [position]. */
    private fun RecyclerView.row(position: Int): View {
        // measure(0, 0) passes UNSPECIFIED for both sides. The layout then binds view holders for
        // the rows that fit in 1080 by 1920; a row outside that area has no holder, and the !!
        // throws.
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * A finger's tap on the window at [target]'s lower edge, below the phone page's agreement line
     * (whatever page is on top there takes it).
     */
    private fun tapOn(activity: LoginActivity, target: View) {
        // The point is in window coordinates: the horizontal centre, two pixels above the bottom
        // edge. For a target at (100, 500) sized 200 by 60, that gives x = 200 and y = 558.
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val x = at[0] + target.width / 2f
        val y = at[1] + target.height - 2f
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same time and spot go to the decor view, so hit-testing picks
        // whichever view lies on top; the idle then runs what the click posted.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun phoneCodeSignInFromTheStartEndsOnHome() {
        val login = AppStart.toLogin().get()

        // the guide's "sign in": no carrier line on this device, so the phone number page
        login.findViewById<TextView>(R.id.login_guide_tv_register_or_login).performClick()
        // waitFor returns the fragment once it is shown; the message names the page if it never
        // is.
        val phonePage = waitFor { login.shown<RequestOtpFragment>() }
        assertNotNull("the phone number page shows", phonePage)
        val next = login.findViewById<Button>(R.id.login_request_otp_btn_next_step)
        login.findViewById<EditText>(R.id.login_request_otp_et_input_phone_number).setText("13800138000")
        // Eleven characters enable the next step, as the input-check test shows.
        assertTrue(next.isEnabled)
        next.performClick()

        // the stand-in sends a code; the page asks for it
        val codePage = waitFor { login.shown<VerifyOtpFragment>() }
        assertNotNull("the code page shows", codePage)
        // the code page takes its own taps: one where the guide's "sign in" lies beneath opens nothing
        tapOn(login, login.findViewById(R.id.login_guide_tv_register_or_login))
        // There is still exactly one phone page, so the tap added no second one.
        assertEquals(1, login.supportFragmentManager.fragments.count { it is RequestOtpFragment })
        // The code is read from the server's store under "sms_code:" plus the number. Typing it,
        // with no click, is enough for the flow to move on.
        val code = backend.store.get("sms_code:13800138000")
        assertNotNull(code)
        login.findViewById<EditText>(R.id.login_verify_otp_et_fill_verify_code).setText(code)

        // signed in: the session holds the user, and the flow goes on to the role choice
        val rolePage = waitFor { login.shown<RoleSelectFragment>() }
        assertNotNull("the role page shows", rolePage)
        assertTrue(LoginSession.getSp().getBoolean("is_login", false))
        // The session's user id must match the record the server keeps for this mobile.
        val userId = backend.store.find("users", "mobile", "13800138000").get("user_id").asLong
        assertEquals(userId, LoginSession.getUserId())

        // a student ends the flow on home
        val roles = login.findViewById<RecyclerView>(R.id.recycler_list)
        roles.measure(0, 0)
        roles.layout(0, 0, 1080, 1920)
        // Row 0 is the student role; the click goes to the row's root_view when it has one.
        val student = roles.findViewHolderForAdapterPosition(0)!!.itemView
        (student.findViewById(R.id.root_view) ?: student).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LoginSession.isRoleChosen())
        assertTrue(login.isFinishing)
        // The route table's target for the home route and the activity actually started must both
        // be MainActivity.
        assertEquals(MainActivity::class.java.name, RouteTable.activityFor("//home/home_main"))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun oneKeySignInWithTheCarrierLineGoesOnToTheRoleChoice() {
        // a China Mobile SIM whose line the carrier gateway knows
        val telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setSimOperator("46000")
        // The one-key page shows this line masked: 13900139000 becomes 139****9000, keeping the
        // first three and last four digits.
        shadowOf(telephony).setLine1Number("13900139000")
        val login = AppStart.toLogin().get()

        login.findViewById<TextView>(R.id.login_guide_tv_register_or_login).performClick()
        val oneKeyPage = waitFor { login.shown<OneKeyLoginFragment>() }
        assertNotNull("the one-key page shows", oneKeyPage)
        assertEquals("139****9000", login.findViewById<TextView>(R.id.login_one_key_tv_phone_number).text.toString())

        login.findViewById<View>(R.id.login_one_key_btn_to_login).performClick()
        assertNotNull("the role page shows", waitFor { login.shown<RoleSelectFragment>() })
        val userId = backend.store.find("users", "mobile", "13900139000").get("user_id").asLong
        assertEquals(userId, LoginSession.getUserId())
        // The sign-in called the one-login passport path.
        assertTrue(backend.calls.any { it.path == "/passport/auth/one_login/" })

        // a teacher picks the subjects they teach (by name), which the server keeps; the flow ends on home
        login.findViewById<RecyclerView>(R.id.recycler_list).row(1).let { (it.findViewById(R.id.root_view) ?: it).performClick() }
        val picker = waitFor { login.shown<SelectCommonFragment>() }
        assertNotNull("the subject picker shows", picker)
        val subjects = picker!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0 is a grade header and row 2 a subject item, so header and subject rows share one
        // list and positions count both kinds.
        assertEquals("Primary school", subjects.row(0).findViewById<TextView>(R.id.tv_grade_title_item).text.toString())
        val math = subjects.row(2)
        assertEquals("Math", math.findViewById<TextView>(R.id.tv_class_item).text.toString())
        math.performClick()
        // The action button submits the picked subjects.
        picker.requireView().findViewById<View>(R.id.action_btn_layout).performClick()
        // takeIf yields null until the activity is finishing, so waitFor keeps polling until then.
        assertNotNull(waitFor { login.takeIf { it.isFinishing } })
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // single() fails unless the server saved exactly one preferred subject; its department and
        // subject numbers must be 1 and 2.
        val saved = backend.store.find("users", "mobile", "13900139000").getAsJsonArray("prefer_subjects").single().asJsonObject
        assertEquals(1, saved.get("department").asInt)
        assertEquals(2, saved.get("subject").asInt)
    }

    @Test
    fun tryingWithoutSignInGoesHomeAsAVisitor() {
        val login = AppStart.toLogin().get()

        val tryIt = login.findViewById<TextView>(R.id.login_guide_view_experience_bg)
        assertEquals("Try without logging in", tryIt.text.toString())
        tryIt.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A visitor counts as having chosen a role, yet the session's user id stays 0.
        assertTrue(LoginSession.isRoleChosen())
        assertEquals(0L, LoginSession.getUserId())
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, RouteTable.activityFor("//home/home_main"))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun phoneAndCodeAreCheckedBeforeSignIn() {
        val login = AppStart.toLogin().get()
        login.findViewById<TextView>(R.id.login_guide_tv_register_or_login).performClick()
        assertNotNull(waitFor { login.shown<RequestOtpFragment>() })
        val phone = login.findViewById<EditText>(R.id.login_request_otp_et_input_phone_number)
        val next = login.findViewById<Button>(R.id.login_request_otp_btn_next_step)

        // next step only at 11 characters
        phone.setText("1380013800")
        // Ten characters keep the next step disabled.
        assertFalse(next.isEnabled)
        // 11 characters that are no phone number: the passport refuses it, the page says why and stays
        phone.setText("1380013800a")
        // Eleven characters enable the button even with a letter among them; the refusal comes
        // from the passport's answer.
        assertTrue(next.isEnabled)
        next.performClick()
        val sendError = login.findViewById<TextView>(R.id.login_request_otp_tv_send_otp_error_hint)
        assertNotNull(waitFor { sendError.takeIf { it.visibility == View.VISIBLE } })
        assertEquals("Invalid phone number", sendError.text.toString())
        // No code page opens after the refusal.
        assertNull(login.shown<VerifyOtpFragment>())

        // a wrong code: the error shows, nobody is signed in, the code page stays
        phone.setText("13800138000")
        next.performClick()
        assertNotNull(waitFor { login.shown<VerifyOtpFragment>() })
        val sent = backend.store.get("sms_code:13800138000")!!
        // Types a code that cannot match: "0000", or "1111" when the sent code is "0000".
        login.findViewById<EditText>(R.id.login_verify_otp_et_fill_verify_code).setText(if (sent == "0000") "1111" else "0000")
        val codeError = login.findViewById<TextView>(R.id.login_verify_otp_tv_error_verify_code)
        assertNotNull(waitFor { codeError.takeIf { it.visibility == View.VISIBLE } })
        assertEquals("Wrong verification code", codeError.text.toString())
        // The login flag stays false and no role page appears, so a wrong code signs nobody in.
        assertFalse(LoginSession.getSp().getBoolean("is_login", false))
        assertNull(login.shown<RoleSelectFragment>())
    }

    @Test
    fun anExpiredSessionSignsTheUserOutAndOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        // This test drives LoginHelper with no login page open, so the login service is set up by
        // hand first.
        ServiceLocator.getService(ILoginService::class.java).init(app)
        // signed in with a code
        val done = object : LoginHelper.VerifyCallback {
            var ok = false
            override fun onStart() {}
            override fun onFinish() {}
            override fun onSuccess() { ok = true }
            override fun onCodeSent() {}
            override fun onError(result: Int?, error: String?) {}
        }
        LoginHelper.instance.sendSmsCode("13700137000", done)
        // Sign-in starts only once the sent code is in the store.
        waitFor { backend.store.get("sms_code:13700137000") }
        LoginHelper.instance.loginWithSmsCode("13700137000", backend.store.get("sms_code:13700137000")!!, done)
        waitFor { LoginSession.getUserId().takeIf { it != 0L } }
        assertTrue(LoginSession.getSp().getBoolean("is_login", false))

        // the passport answers the next call with "session expired" (105)
        backend.handle("/passport/mobile/send_code/") { _, _ ->
            JsonObject().apply {
                addProperty("message", "error")
                add("data", JsonObject().apply {
                    addProperty("error_code", 105)
                    addProperty("description", "session expired")
                })
            }
        }
        // This send_code call comes after the handler above replaced the path's answer, so it gets
        // error 105 in data; the sign-in before it used the normal answer.
        LoginHelper.instance.sendSmsCode("13700137000", done)

        // signed out on the server and here, and the login page opens
        assertNotNull(waitFor { LoginSession.getUserId().takeIf { it == 0L && backend.calls.any { c -> c.path == "/passport/user/user_logout/" } } })
        // Besides the passport logout, the app also called a path ending in /user/check_out.
        assertTrue(backend.calls.any { it.path.endsWith("/user/check_out") })
        assertFalse(LoginSession.getSp().getBoolean("is_login", false))
        // The login page is started from the application rather than an activity, so the
        // application's shadow records it.
        val opened = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, opened?.component?.className)
    }

    @Test
    fun boardAndClassChoiceFromTheLoginServiceEndsOnHome() {
        val login = AppStart.toLogin().get()
        val board = ServiceLocator.getService(ILoginService::class.java)
            .getLoginSelectBoardFragment(false, null, SourceType.DEFAULT)!!
        // The board page from the login service is shown inside the login activity, and the idle
        // runs its fragment transaction.
        login.showLoginFragment(board)
        shadowOf(Looper.getMainLooper()).idle()

        // Lays the list out, clicks the row at the given position, then idles so the next page's
        // transaction runs before the test looks for that page.
        fun RecyclerView.clickRow(position: Int) {
            measure(0, 0)
            layout(0, 0, 1080, 1920)
            findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // a board, then a class on the next page
        login.findViewById<RecyclerView>(R.id.recycler_class_list).clickRow(0)
        val classPage = login.shown<LoginSelectClassFragment>()
        assertNotNull(classPage)
        classPage!!.requireView().findViewById<RecyclerView>(R.id.recycler_class_list).clickRow(0)

        // The language page appears only with the gate on; otherwise the class choice alone ends
        // the flow.
        if (AbSettingsGate.isLanguageEnabled) {
            login.shown<LanguageSelectFragment>()!!.requireView()
                .findViewById<RecyclerView>(R.id.recycler_language_list).clickRow(0)
        }
        // The choice sets is_ignore_profile_select in the session preferences.
        assertTrue(LoginSession.getSp().getBoolean("is_ignore_profile_select", false))
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, RouteTable.activityFor("//home/home_main"))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }
}
