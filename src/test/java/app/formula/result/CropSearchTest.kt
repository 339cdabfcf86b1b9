package app.formula.result

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.service.locator.ServiceLocator
import app.solution.noanswer.NoAnswerOnlineAnswerFragment
import app.submit.preview.SubmitPreviewFragment
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.business.solution.result.SolutionNoAnswerActivity
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.business.submit.SubmitMainActivity
import com.fenrozo.business.submit.rotate.RotateChooseActivity
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * D2 and D4: a capture started with a solve method is cropped and searched; the search's answer opens
 * (the solution detail, or the no-answer page); an unrecognized photo is offered in its four turns.
 */
@RunWith(RobolectricTestRunner::class)
class CropSearchTest : AppPageTest() {

    /** The capture as the submit service starts it, a shot taken, and the crop step it opens. */
    private fun captureAndCrop(): Pair<SubmitMainActivity, SubmitCropFragment> {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(ISubmitService::class.java).startCaptureAndSubmitForResult(home, 7, 1)
        val capture = shadowOf(home).nextStartedActivityForResult
        // the capture screen's start is behind us
        while (shadowOf(app).nextStartedActivity != null) Unit
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val submit = Robolectric.buildActivity(SubmitMainActivity::class.java, capture.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = submit.supportFragmentManager.findFragmentById(R.id.submit_container) as SubmitPreviewFragment
        preview.requireView().findViewById<View>(R.id.iv_capture).performClick()
        waitFor { submit.supportFragmentManager.fragments.any { it is SubmitCropFragment } }
        val crop = submit.supportFragmentManager.fragments.first { it is SubmitCropFragment } as SubmitCropFragment
        shadowOf(Looper.getMainLooper()).idle()
        return submit to crop
    }

    @Test
    fun croppedPhotoIsSearchedAndTheFoundItemOpens() {
        backend.store.add("search_items", JsonObject().apply { addProperty("itemId", 501L) })
        val (submit, crop) = captureAndCrop()

        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { submit.isFinishing }
        // the photo went up and was searched by its upload key
        val upload = backend.store.list("uploads").single()
        assertEquals(upload.get("tosKey").asString, backend.store.list("searches").single().get("image").asString)
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(SolutionDetailActivity::class.java.name, detail.component?.className)
    }

    @Test
    fun withoutAFoundItemTheNoAnswerPageOpens() {
        val (submit, crop) = captureAndCrop()
        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { submit.isFinishing }
        // nothing found and the online-answer queue has room: the page offers a teacher
        val noAnswer = started(SolutionNoAnswerActivity::class.java)
        assertTrue(noAnswer.supportFragmentManager.findFragmentById(R.id.container) is NoAnswerOnlineAnswerFragment)
    }

    @Test
    fun unrecognizedPhotoIsOfferedTurnedAndTheChosenTurnIsSearched() {
        // the first search does not recognize the photo; later ones answer as the back end does
        var first = true
        backend.handle("/h_in/item/search/submit") { req, store ->
            val answer = JsonObject().apply {
                addProperty("searchId", store.nextId())
                addProperty("image", req.get("image").asString)
                addProperty("status", 404)
                addProperty("recognized", !first)
            }
            first = false
            store.add("searches", answer)
            JsonObject().apply {
                add("BaseResp", JsonObject().apply { add("error", JsonObject().apply { addProperty("code", 0) }) })
                add("result", answer)
                addProperty("asyncResult", false)
            }
        }
        val (submit, crop) = captureAndCrop()
        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val rotate = started(RotateChooseActivity::class.java)
        assertTrue(!submit.isFinishing)

        rotate.findViewById<View>(R.id.fl_option1).performClick()
        waitFor { rotate.isFinishing }
        assertEquals(2, backend.store.list("searches").size)
        assertEquals(SolutionNoAnswerActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // the rotate page's close tells the capture screen to finish
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(submit.isFinishing)
    }
}
