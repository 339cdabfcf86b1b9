/*
 * Tests the pay channels against WeChat's SDK types: a PayResp given to the pay entry page reaches
 * the channel registered under its prepay id, a new intent on that page goes to the current
 * channel's IWXAPI, and createChannel or pay() refuse bad input. ChannelFactory is a singleton, so
 * tearDown empties its channel map and current channel between tests.
 */
package app.pay.channel

import android.app.Activity
import android.content.Intent
import com.ss.android.tutoring.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PayChannelTest {
    /**
     * Each callback call is kept as (status, message), so a test can check what was reported or
     * that nothing was.
     */
    private val results = mutableListOf<Pair<Int, String>>()
    private val callback = PayCallback { status, msg -> results.add(status to msg) }

    @After
    fun tearDown() {
        ChannelFactory.getInstance().channels.clear()
        ChannelFactory.getInstance().current = null
    }

    /** G4: WeChat's answer reaches the app's pay entry page, which hands it to the channel of that prepay id. */
    @Test
    fun wechatAnswerThroughThePayEntryPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = PayParams()
        params.prepayId = "p1"
        params.sign = "s1"
        val api = WXAPIFactory.createWXAPI(activity, "wx_app", true)
        ChannelFactory.getInstance().channels["p1"] = WechatChannel(api, params, callback)

        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        val resp = PayResp()
        resp.prepayId = "p1"
        resp.errCode = -2
        entry.onResp(resp)
        // The errCode -2 reaches the callback as status 2, with the code as text for its message.
        assertEquals(listOf(2 to "-2"), results)
        // Once answered, the channel no longer stays in the map.
        assertTrue(ChannelFactory.getInstance().channels.isEmpty())
    }

    /** A later answer delivered to the running pay entry page is the one handed to WeChat's API. */
    @Test
    fun aNewIntentOnThePayEntryPageIsTheOneHandled() {
        val handled = mutableListOf<Intent>()
        // A dynamic proxy implements IWXAPI and records each intent passed to handleIntent.
        val api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "handleIntent") handled.add(args[0] as Intent)
            false
        } as IWXAPI
        ChannelFactory.getInstance().current = WechatChannel(api, PayParams(), callback)
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup()
        val answer = Intent().putExtra("answer", 2)
        entry.newIntent(answer)
        // assertSame checks object identity, so the page must pass on the intent from newIntent,
        // not the one it started with.
        assertSame(answer, handled.last())
    }

    /** Pay ways other than WeChat (1) and Alipay (2), WeChat missing, and params without a sign are refused. */
    @Test
    fun unsupportedWayMissingWechatAndUnsignedParamsAreRefused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val factory = ChannelFactory.getInstance()
        try {
            factory.createChannel(activity, null, """{"data":{"pay_way":3}}""", callback)
            fail("pay way 3 accepted")
        } catch (expected: UnsupportedPayWayException) {
        }
        try {
            factory.createChannel(activity, WXAPIFactory.createWXAPI(activity, "wx_app", true), """{"data":{"pay_way":1}}""", callback)
            fail("WeChat not installed accepted")
        } catch (expected: WechatNotInstalledException) {
        }
        // Pay way 2 is created with no IWXAPI and no sign, so the refusal comes from pay() and not
        // from creation.
        val unsigned = factory.createChannel(activity, null, """{"data":{"pay_way":2}}""", callback) as AbstractPayChannel
        try {
            unsigned.pay()
            fail("unsigned params accepted")
        } catch (expected: PayException) {
        }
        // No refusal reaches the callback.
        assertEquals(emptyList<Pair<Int, String>>(), results)
    }
}
