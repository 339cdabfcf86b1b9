package com.fenrozo.business.solution.view

import android.text.Spanned
import androidx.recyclerview.widget.RecyclerView
import app.detail.model.SolutionDetailParams
import app.service.locator.ServiceLocator
import android.view.View
import app.solution.detail.ai.SolutionContentViewHolder
import app.solution.detail.ai.ThumbViewHolder
import app.text.spans.TexSpan
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.solution_content_view.view.latex_answer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solution.detail.ai.SolutionTextDetailFragment

/** E1 and E2: a solution opened by its id through the solution service loads from the back end into a text tab, its formulas drawn. */
@RunWith(RobolectricTestRunner::class)
class SolutionDetailActivityTest : AppPageTest() {

    /** Stores the item, opens it as the app's pages do, and gives its text tab once the item is in. */
    private fun openItem(content: String, answer: String): SolutionTextDetailFragment {
        backend.store.add("items", JsonObject().apply {
            addProperty("itemId", 501L)
            addProperty("chapterName", "Quadratics")
            add("bundler", JsonObject().apply {
                addProperty("content", content)
                addProperty("answer", answer)
            })
        })
        ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(app, SolutionDetailParams(entity = null, itemId = 501L))
        val page = started(SolutionDetailActivity::class.java)
        waitFor { page.viewModel.tabItems.size == 1 && page.supportFragmentManager.fragments.isNotEmpty() }
        val tab = page.supportFragmentManager.fragments.filterIsInstance<SolutionTextDetailFragment>().single()
        waitFor { tab.presenter?.getItemEntity() != null }
        return tab
    }

    @Test
    fun solutionByIdLoadsIntoATextTab() {
        val tab = openItem("Solve x^2 = 4", "x = 2 or x = -2")
        val item = tab.presenter!!.getItemEntity()!!
        assertEquals(501L, item.itemId)
        assertEquals("Solve x^2 = 4", item.contentText?.content)
        // the page lists the solution's content and its vote row
        waitFor { tab.mAdapter.itemCount >= 2 }
    }

    @Test
    fun formulasInTheAnswerAreDrawnAsFormulaSpans() {
        val tab = openItem("<p>Solve \\(x^{2}=4\\)</p>", "<p>\\(x=\\frac{4}{2}\\)</p>")
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rowOf<SolutionContentViewHolder>(list) != null }
        val answer = rowOf<SolutionContentViewHolder>(list)!!.itemView.latex_answer
        waitFor { (answer.text as? Spanned)?.getSpans(0, answer.text.length, TexSpan::class.java)?.isNotEmpty() == true }
        assertFalse(answer.text.contains("\\("))
    }

    /** E6: a vote on the solution from its page's vote row goes to the back end as a first vote. */
    @Test
    fun voteFromTheSolutionPageIsSent() {
        val tab = openItem("Solve x^2 = 4", "x = 2 or x = -2")
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rowOf<ThumbViewHolder>(list) != null }
        val thumbUp = rowOf<ThumbViewHolder>(list)!!.itemView.findViewById<View>(R.id.fl_thumb_up)
        thumbUp.performClick()
        waitFor { backend.store.list("item_actions").isNotEmpty() }
        val vote = backend.store.list("item_actions").single()
        assertEquals(501L, vote.get("itemID").asLong)
        assertEquals(1, vote.get("actionType").asInt)
        assertEquals(1, vote.get("subAction").asInt)
    }
}
