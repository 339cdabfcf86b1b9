package com.fenrozo.business.solution.view

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.router.Router
import app.search.model.SubmitItemSearch
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.business.solution.result.SolutionNoAnswerActivity
import com.fenrozo.common.uistandard.loading.LoadingCircleView
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** E4: on the page of a search without an answer, a tap on the question's photo opens it whole; a tap closes it. */
@RunWith(RobolectricTestRunner::class)
class OriginalQuestionActivityTest : AppPageTest() {

    /** Opens the no-answer page of [search] and taps its question's photo. */
    private fun openQuestionPhoto(search: SubmitItemSearch): OriginalQuestionActivity {
        Router.buildRoute(app, "//solution/search_no_result").apply {
            intent.putExtra("solution_search_result", search)
            open()
        }
        val noAnswer = started(SolutionNoAnswerActivity::class.java)
        noAnswer.findViewById<View>(R.id.original_question_view).findViewById<View>(R.id.root_view).performClick()

        return started(OriginalQuestionActivity::class.java)
    }

    @Test
    fun tappedQuestionPhotoOpensWholeAndTapCloses() {
        val photo = File(app.cacheDir, "question.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the search keeps the photo it sent beside the image the server stored
        val search = SubmitItemSearch(searchId = 4L, image = "https://img.example/tos-abc/q4.jpg", localImagePath = photo.absolutePath, showManualSolve = true)
        val activity = openQuestionPhoto(search)
        val photoView = activity.findViewById<ImageView>(R.id.photo_view)
        // the file is decoded on the io executor and shown on the main thread
        waitFor { photoView.drawable != null }
        assertEquals(40, photoView.drawable.intrinsicWidth)

        photoView.performClick()
        assertTrue(activity.isFinishing)
    }

    /** E4: a question photo that fails to download leaves no spinning loader over the empty page. */
    @Test
    fun photoThatFailsToDownloadEndsTheLoading() {
        // nothing listens on port 1, so the download fails
        val search = SubmitItemSearch(searchId = 5L, image = "http://127.0.0.1:1/q5.jpg", showManualSolve = true)
        val activity = openQuestionPhoto(search)
        val circle = activity.findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)
        waitFor { circle.visibility == View.GONE }
    }
}
