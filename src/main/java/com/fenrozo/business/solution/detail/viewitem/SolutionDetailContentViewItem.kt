package com.fenrozo.business.solution.detail.viewitem

import androidx.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.db.solution.SolutionItem
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.solution.detail.ai.SolutionContentViewHolder
import com.ss.android.tutoring.R

/**
 * List row wrapping a stored SolutionItem. Its static presenter creator supplies the content
 * layout and wraps the view in a SolutionContentViewHolder.
 */
class SolutionDetailContentViewItem constructor(
    val solutionItemEntity: SolutionItem
) : ListItem() {

    /**
     * This returns true for any argument, including null or a different item type, so every
     * comparison counts as the same entry.
     */
    override fun matches(other: Any?): Boolean {
        return true
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<SolutionDetailContentViewItem> = object : ItemPresenter<SolutionDetailContentViewItem> {
            override fun createHolder(view: View): BaseItemHolder<SolutionDetailContentViewItem> {
                return SolutionContentViewHolder(view)
            }

            override fun createView(parentViewGroup: ViewGroup): View? {
                return null
            }

            override fun getLayoutId(): Int {
                return R.layout.solution_detail_content_item
            }
        }
    }
}
