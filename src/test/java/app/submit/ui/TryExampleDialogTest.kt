/*
 * Checks, through the submit service's requestTryExampleDialog, when the try-an-example dialog is
 * offered and where confirming it leads. Each test starts from firstUse, which runs the RPC task
 * and removes the two flags in the default_sp store that gate the offer; the home-page test then
 * sets them one at a time. A page that is not offered the example gets null instead of a dialog,
 * so the tests assert on null or non-null. The last test leaves the flags to the capture screen
 * itself and checks the home page's answer afterwards.
 */
package app.submit.ui

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseFragment
import app.search.model.ResultPage
import app.service.locator.ServiceLocator
import app.submit.preview2.SubmitCropExampleFragment
import app.util.keva.KevaManager
import com.fenrozo.business.submit.SubmitMainActivity
import com.fenrozo.business.submit.example.SubmitExampleActivity
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.fenrozo.business.main.init.InitRpcTask
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** D5: the try-an-example offer opens the example capture; the home page offers it only after an unfinished first capture. */
@RunWith(RobolectricTestRunner::class)
class TryExampleDialogTest {

    /**
     * A getter, so each use looks the service up again through the locator.
     */
    private val service get() = ServiceLocator.getService(ISubmitService::class.java)

    /** The key-value store outlives one test in this process: start from a first use. */
    @Before
    fun firstUse() {
        InitRpcTask().run()
        val repo = KevaManager.openRepo(RuntimeEnvironment.getApplication(), "default_sp")
        repo.remove("submit_try_example_dialog_shown")
        repo.remove("first_submit_not_finish")
    }

    @Test
    fun tryingTheExampleOpensTheExampleCapture() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = false
        // With both flags cleared, the no-result page gets a dialog, hence the !!; the lambda sets
        // confirmed when the user accepts.
        val dialog = service.requestTryExampleDialog(ResultPage.NO_RESULT_PAGE, BaseFragmentHost(), { confirmed = true })!!
        dialog.show(activity.supportFragmentManager, "try")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<TextView>(R.id.submit_try_example_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)
        // The confirm button must both call the lambda and start the example activity from the
        // hosting activity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SubmitExampleActivity::class.java.name, next.component?.className)

        // Built from the started intent, as Android would launch it, and then idled so its
        // fragments settle.
        val example = Robolectric.buildActivity(SubmitExampleActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the example plays its own capture and walks on to the example's crop step
        assertEquals(SubmitCropExampleFragment::class.java, example.supportFragmentManager.findFragmentById(R.id.submit_container)?.javaClass)
    }

    @Test
    fun homeOffersTheExampleOnlyAfterAnUnfinishedFirstCaptureAndNeverAfterItWasShown() {
        val repo = KevaManager.openRepo(RuntimeEnvironment.getApplication(), "default_sp")
        // Home page with neither flag set: no dialog.
        assertNull(service.requestTryExampleDialog(ResultPage.HOME_PAGE, BaseFragmentHost(), null))
        repo.putBoolean("first_submit_not_finish", true)
        assertNotNull(service.requestTryExampleDialog(ResultPage.HOME_PAGE, BaseFragmentHost(), null))
        // Once shown is recorded, it wins over the unfinished flag, and the no-result page is now
        // refused too, unlike in the first test.
        repo.putBoolean("submit_try_example_dialog_shown", true)
        assertNull(service.requestTryExampleDialog(ResultPage.HOME_PAGE, BaseFragmentHost(), null))
        assertNull(service.requestTryExampleDialog(ResultPage.NO_RESULT_PAGE, BaseFragmentHost(), null))
    }

    @Test
    fun homeOffersTheExampleAfterAFirstCaptureLeftUnfinishedAcrossARotation() {
        // With no use count stored, the capture below counts as the first one.
        KevaManager.openRepo(RuntimeEnvironment.getApplication(), "default_sp").remove("submit_use_count")
        val capture = Robolectric.buildActivity(SubmitMainActivity::class.java).setup()
        // recreate stands for a rotation; finishing afterwards leaves the first capture
        // unfinished, which by itself must make the home page offer the example.
        capture.recreate()
        capture.get().finish()
        assertNotNull(service.requestTryExampleDialog(ResultPage.HOME_PAGE, BaseFragmentHost(), null))
    }

    /** The page that asks for the offer (its track handler). */
    class BaseFragmentHost : BaseFragment() {
        /**
         * A layout id of 0 is enough here, because the test only hands this fragment to the
         * service and never inflates it itself.
         */
        override fun getLayoutId() = 0
    }
}
