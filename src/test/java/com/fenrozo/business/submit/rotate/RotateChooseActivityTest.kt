/*
 * Checks the turn-choice page, which reads its photo from the static sharedBitmap. In a question
 * search, picking a turn uploads it and records a search holding that upload's key with status
 * 200. The page then closes and the solution detail shows the stored item. An AI_SOLVE search that
 * finds no formula closes the page without opening anything. A failing formula search shows
 * NoResultDialog, which must still be there after the page is recreated. Native graphics mode
 * makes the bitmap work draw for real.
 */
package com.fenrozo.business.submit.rotate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Looper
import android.view.View
import app.formula.result.NoResultDialog
import app.submit.ui.AnswerType
import backend.BackendServer
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import solution.detail.ai.SolutionTextDetailFragment

/**
 * D4 to E1: the question photo is offered in four turns; the chosen one is uploaded and searched, the choice closes and
 * the found answer opens on the solution detail page (search result handler, solution service, detail route).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RotateChooseActivityTest : AppPageTest() {

    @Test
    fun chosenTurnIsSearchedAndTheFoundAnswerOpens() {
        // The item the search finds: its id 77 and content are what the detail page must show at
        // the end.
        backend.store.add("search_items", JsonObject().apply {
            addProperty("itemId", 77L)
            add("bundler", JsonObject().apply { addProperty("content", "Solve 2x = 8") })
        })

        // The bitmap is static and must be set before the page is built, since the page takes it
        // while it is created. 300 by 400 gives a portrait picture.
        RotateChooseActivity.sharedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val intent = Intent(app, RotateChooseActivity::class.java).putExtra("submit_type", AnswerType.QUESTION)
        val activity = Robolectric.buildActivity(RotateChooseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Picks the second offered turn; the other tests pick the first.
        activity.findViewById<View>(R.id.fl_option1).performClick()
        // the frames, chosen or not, let the pictures show
        assertTrue(listOf(R.id.fl_root0, R.id.fl_root1).all { activity.findViewById<View>(it).foreground.opacity != PixelFormat.OPAQUE })

        waitFor { backend.store.list("searches").isNotEmpty() }
        val search = backend.store.list("searches")[0]
        assertEquals(backend.store.list("uploads")[0].get("tosKey").asString, search.get("image").asString)
        // The recorded search carries status 200 for a search that succeeded.
        assertEquals(200, search.get("status").asInt)
        // The page closes once the search has answered, before the detail page is checked.
        waitFor { activity.isFinishing }

        val detail = started(SolutionDetailActivity::class.java)
        waitFor { detail.supportFragmentManager.fragments.any { it is SolutionTextDetailFragment } }
        val tab = detail.supportFragmentManager.fragments.filterIsInstance<SolutionTextDetailFragment>().first()
        waitFor { tab.presenter?.getItemEntity() != null }
        assertEquals(77L, tab.presenter!!.getItemEntity()!!.itemId)
        assertEquals("Solve 2x = 8", tab.presenter!!.getItemEntity()!!.contentText?.content)
    }

    @Test
    fun formulaSearchFindingNothingClosesThePage() {
        RotateChooseActivity.sharedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val intent = Intent(app, RotateChooseActivity::class.java).putExtra("submit_type", AnswerType.AI_SOLVE)
        val activity = Robolectric.buildActivity(RotateChooseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.fl_option0).performClick()
        // no formula stored: the search answers an empty list, and the page closes with nothing to open
        waitFor { activity.isFinishing }
        // Null here means the page queued no activity to start before closing.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun thePhotoCheckOfAFailedFormulaSearchOutlivesTheRecreatedPage() {
        // Every call to the formula solve path fails with HTTP 500, so the search errors instead
        // of returning an empty list.
        backend.handle("/h_in/formula/solve_v2") { _, _ -> throw BackendServer.HttpError(500, "down") }
        RotateChooseActivity.sharedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val intent = Intent(app, RotateChooseActivity::class.java).putExtra("submit_type", AnswerType.AI_SOLVE)
        val page = Robolectric.buildActivity(RotateChooseActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        page.get().findViewById<View>(R.id.fl_option0).performClick()
        // The dialog is added only after the failed search returns, so the test waits for it
        // before recreating.
        waitFor { page.get().supportFragmentManager.fragments.any { it is NoResultDialog } }
        // the system recreates the page with the dialog up, as after a configuration change
        page.recreate()
        // Checked right after recreate, with no wait, so the dialog must come back with the
        // restored page and not from a new search.
        assertTrue(page.get().supportFragmentManager.fragments.any { it is NoResultDialog })
    }
}
