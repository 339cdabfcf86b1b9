package push.core

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.login.store.PrivacyStore
import app.startup.task.InitScheduler
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.splash.SplashActivity
import com.hw.HWPushAdapter
import com.ss.android.tutoring.R
import com.vv.VvPushAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import push.core.dispatch.DispatcherImpl

/** Push (J1): the start-up graph starts the push SDK, which registers the vendor channels this phone has. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class PushStartTest {

    private fun startApp() {
        InitScheduler.reset()
        PushComponents.instance = PushComponents() // a fresh process
        PrivacyStore.setPrivacyAgreed(false)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InitScheduler.awaitIdle(10_000))
        // the Huawei adapter registers on the main thread
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun statuses() = (PushComponents.getDispatcher() as DispatcherImpl).lastCodes

    @Test
    fun startUpRegistersHuaweiWhichWaitsForHmsAndSkipsVivo() {
        startApp()
        assertTrue(InitScheduler.isFinished("init_pushsdk_task"))
        // no Huawei Mobile Services here: "HMS too old or missing", waiting for an activity to resolve it
        assertEquals(109, statuses()[HWPushAdapter.getHwPush()])
        // not a vivo phone: vivo push is never registered
        assertNull(statuses()[VvPushAdapter.getVvPush()])
    }

    @Test
    fun aResolvableActivityRetriesTheHuaweiConnectOnceAndAnEmptyVivoTokenIsReported() {
        startApp()
        val registrar = PushComponents.getRegistrar() as PushRegistrar
        // the next resumed activity can resolve the HMS error: the adapter connects from it, once
        var checks = 0
        registrar.config.resolutionChecker = app.core.push.registry.ResolutionChecker { checks++; true }
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        assertEquals(104, statuses()[HWPushAdapter.getHwPush()]) // the connect fails: no HMS
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        assertEquals(1, checks)

        // vivo hands an empty token: reported, no alias set
        VvPushAdapter.sendToken(registrar.config.context, "")
        assertEquals(102, statuses()[VvPushAdapter.getVvPush()])
        assertNull((PushComponents.instance.getAliasManager() as AliasManager).getAlias(registrar.config.context, VvPushAdapter.getVvPush()))
    }
}
