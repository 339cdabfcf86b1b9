package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.widget.EditText
import android.view.View
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import app.ui.verify.DebouncedClickListener
import backend.waitFor
import cashier.flow.CashierUtils
import cashier.flow.ViewUtils
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView
import com.bdcaijing.tfccsdk.Tfcc
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Steps the pay pages' tests share.

/**
 * The pay pages' click guards are static: one is lifted by a task posted on the main looper, which a
 * test that ends within its interval drops with its looper; the other keeps the time of the last tap,
 * and each test's clock starts afresh.
 */
fun openClickGuards() {
    DebouncedClickListener.canClick = true
    ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
}

/** Lets the time between two taps pass (the pay pages ignore a second tap within half a second). */
fun pause() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The pay password as the password pages send it (hashed twice, then the cipher SDK). */
fun sentForm(password: String): String {
    val hashed = CashierUtils.hashString(CashierUtils.hashString(password))
    val base64 = Base64.encodeToString(hashed.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    return Tfcc().b(String(ViewUtils.secretKey), base64, intArrayOf(-1))
        .replace('+', '-').replace('/', '_').replace("=", "")
}

/** The next activity [from] asked Android to start, of the class expected, created and shown. */
inline fun <reified T : Activity> next(from: Activity): T {
    try {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
    } catch (e: AssertionError) {
        throw AssertionError("${from.javaClass.simpleName} started no ${T::class.java.simpleName}")
    }
    val intent: Intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The text field of one of the bind-card pages' input rows. */
fun field(page: Activity, row: Int): EditText =
    page.findViewById<ViewGroup>(row).findViewById(R.id.et_input)

/** Types the digits on a pay page's keyboard and lets the page's short delay before it sends them pass. */
fun type(page: Activity, digits: String) = type(page.findViewById<TTCJPayKeyboardView>(R.id.tt_cj_pay_keyboard_view), digits)

/** The same on one keyboard of a page that holds several (the withdraw check page's password and SMS steps). */
fun type(keyboard: TTCJPayKeyboardView, digits: String) {
    for (digit in digits) keyboard.onKey(digit.code, null)
    pause()
}

/** "My bank cards" opened as the withdraw service opens it, with its add button tapped. */
fun addCardFromMyCards(): BankCardActivity {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    CashierSdk.getInstance().init(host)
    CjPayServiceManager.getInstance().withdrawService.startTTCJPayBankCardActivity(host, "")
    val cards = next<BankCardActivity>(host)
    // the list's answer read (the add button waits for it)
    waitFor { cards.bankCardFragment.bankCardsResponse != null }
    pause()
    cards.findViewById<View>(R.id.tt_cj_pay_round_add_bank_card_btn).performClick()
    return cards
}

/** Taps a bind-card page's "next step" once the page has enabled it. */
fun tapNextStep(page: Activity) {
    val button = page.findViewById<View>(R.id.tv_next_step)
    waitFor { button.isEnabled }
    pause()
    button.performClick()
}

/** Waits until the page's loading view (shown while its first request runs) is gone. */
fun waitLoaded(page: Activity) {
    val loading = page.findViewById<View>(R.id.tt_cj_pay_loading_view)
    waitFor { loading.visibility != View.VISIBLE }
}

/** Asserts that the view shows whole on its window: shown, and cut off neither by a parent nor by the screen's edge. */
fun assertShownWhole(view: View) {
    val name = view.resources.getResourceEntryName(view.id)
    val seen = Rect()
    assertTrue("$name is not on the screen", view.isShown && view.getGlobalVisibleRect(seen))
    assertEquals("$name is cut off", view.width to view.height, seen.width() to seen.height())
}
