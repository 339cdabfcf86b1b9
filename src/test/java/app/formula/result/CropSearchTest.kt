package app.formula.result

import android.Manifest
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.solution.detail.ai.AiSolutionStepViewHolder
import androidx.fragment.app.FragmentActivity
import app.service.locator.ServiceLocator
import app.solution.noanswer.NoAnswerOnlineAnswerFragment
import app.submit.preview.SubmitPreviewFragment
import backend.AppPageTest
import backend.Store
import backend.waitFor
import com.fenrozo.business.solution.result.SolutionNoAnswerActivity
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.business.submit.SubmitMainActivity
import com.fenrozo.business.submit.rotate.RotateChooseActivity
import com.fenrozo.commonbusiness.service.share.IShareService
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * D2 and D4: a capture started with a solve method is cropped and searched; the search's answer opens
 * (the solution detail with its tabs and share button (E1, H1), a formula's solving steps, or the no-answer
 * page); an unrecognized photo is offered in its four turns.
 */
@RunWith(RobolectricTestRunner::class)
class CropSearchTest : AppPageTest() {

    /** The back end's formula 901, "2x + 3 = 7", solved by [steps] (title to content). */
    private fun storeFormula(vararg steps: Pair<String, String>) {
        backend.store.add("formulas", JsonObject().apply {
            addProperty("formulaID", 901L)
            addProperty("formulaText", "2x + 3 = 7")
            add("solutions", JsonArray().apply {
                for ((title, content) in steps)
                    add(JsonObject().apply { addProperty("title", title); addProperty("content", content) })
            })
        })
    }

    /**
     * The search submit answered with a search of its own id and image that [search] fills, stored as the
     * back end keeps it; with [asyncResult] the answer holds only the id, to be fetched later.
     */
    private fun answerSearches(asyncResult: Boolean = false, search: JsonObject.(Store) -> Unit) {
        backend.handle("/h_in/item/search/submit") { req, store ->
            val answer = JsonObject().apply {
                addProperty("searchId", store.nextId())
                addProperty("image", req.get("image").asString)
                search(store)
            }
            store.add("searches", answer)
            JsonObject().apply {
                add("BaseResp", JsonObject().apply { add("error", JsonObject().apply { addProperty("code", 0) }) })
                add("result", if (asyncResult) JsonObject().apply { add("searchId", answer.get("searchId")) } else answer)
                addProperty("asyncResult", asyncResult)
            }
        }
    }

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
    fun croppedPhotoIsSearchedAndTheFoundItemsOpen() {
        for (id in listOf(501L, 502L)) backend.store.add("search_items", JsonObject().apply { addProperty("itemId", id) })
        val (submit, crop) = captureAndCrop()

        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { submit.isFinishing }
        // the photo went up and was searched by its upload key
        val upload = backend.store.list("uploads").single()
        assertEquals(upload.get("tosKey").asString, backend.store.list("searches").single().get("image").asString)
        val detail = started(SolutionDetailActivity::class.java)

        // one tab an item; the selected tab's title is drawn on its own coloured background
        val tabs = detail.findViewById<ViewGroup>(R.id.stl_tab)
        assertEquals(2, tabs.childCount)
        val tab = tabs.getChildAt(0).findViewById<View>(R.id.fl_root)
        val title = tab.findViewById<TextView>(R.id.tv_title)
        assertTrue(tab.isSelected)
        assertNotEquals(title.currentTextColor, (tab.background.current as GradientDrawable).color!!.defaultColor)

        // the toolbar's share button shows and opens the share sheet
        val share = detail.findViewById<View>(R.id.tool_bar).findViewById<View>(R.id.right_icon_second)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        val sharing = ServiceLocator.getService(IShareService::class.java)
        assertTrue(sharing.isDialogShown())
        ShadowDialog.getLatestDialog().dismiss()
    }

    @Test
    fun aSearchAnsweredLaterIsFetchedAndItsItemsOpen() {
        backend.store.add("search_items", JsonObject().apply { addProperty("itemId", 501L) })
        // the back end takes the search and gives its answer only when it is fetched
        answerSearches(asyncResult = true) { store ->
            addProperty("status", 200)
            addProperty("recognized", true)
            add("items", JsonArray().apply { store.list("search_items").forEach { add(it) } })
        }
        val (submit, crop) = captureAndCrop()
        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { submit.isFinishing || !crop.isAdded }
        assertTrue("the search's later answer was not fetched", submit.isFinishing)
        assertEquals(1, started(SolutionDetailActivity::class.java).findViewById<ViewGroup>(R.id.stl_tab).childCount)
    }

    @Test
    fun aFoundFormulaOpensItsSolvingSteps() {
        storeFormula("Subtract 3 from both sides" to "2x = 4", "Divide both sides by 2" to "x = 2")
        val (submit, crop) = captureAndCrop()
        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { submit.isFinishing }

        // the AI tab: the question, the first step by its name, the last by its result
        val list = started(SolutionDetailActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rowOf<AiSolutionStepViewHolder>(list) != null }
        assertNotNull(row(list, 0)!!.itemView.findViewById<View>(R.id.original_question_view))
        val first = (row(list, 1) as AiSolutionStepViewHolder).stepView
        assertEquals("Subtract 3 from both sides", first.findViewById<TextView>(R.id.tv_step_name_fold).text.toString())
        val last = (row(list, 2) as AiSolutionStepViewHolder).stepView
        assertEquals("x = 2", last.findViewById<TextView>(R.id.tv_last_step_latex).text.toString())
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
    fun withoutAnAnswerTheSolvedFormulaOpensNotTheItemsTheSearchCameNear() {
        storeFormula("Subtract 3 from both sides" to "2x = 4")
        // the search has no answer (404) though it lists two items it came near
        answerSearches {
            addProperty("status", 404)
            addProperty("recognized", true)
            add("items", JsonArray().apply { for (id in listOf(501L, 502L)) add(JsonObject().apply { addProperty("itemId", id) }) })
        }
        val (submit, crop) = captureAndCrop()
        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        waitFor { submit.isFinishing }
        // the formula's own page with its steps, not a tab for each item
        val detail = started(SolutionDetailActivity::class.java)
        assertEquals(1, detail.findViewById<ViewGroup>(R.id.stl_tab).childCount)
        val list = detail.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rowOf<AiSolutionStepViewHolder>(list) != null }
    }

    @Test
    fun unrecognizedPhotoIsOfferedTurnedAndTheChosenTurnIsSearched() {
        // the first search does not recognize the photo; later ones answer as the back end does
        var first = true
        answerSearches {
            addProperty("status", 404)
            addProperty("recognized", !first)
            first = false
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
