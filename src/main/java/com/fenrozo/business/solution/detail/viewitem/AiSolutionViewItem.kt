/*
 * List row wrapping an AI solution entity. Its static presenter creator supplies the row layout
 * and wraps the view in an AiSolutionViewHolder.
 */
package com.fenrozo.business.solution.detail.viewitem

import androidx.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.cache.solution.AiSolutionEntity
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.solution.detail.ai.AiSolutionViewHolder
import com.ss.android.tutoring.R

class AiSolutionViewItem(
    var solution: AiSolutionEntity? = null,
    text: String? = null
) : ListItem() {
    /**
     * Two rows match when their solutions are equal, including when both are null. Any other type
     * never matches. Because solution is a var, the result can change after the row is created.
     */
    override fun matches(other: Any?): Boolean {
        return if (other is AiSolutionViewItem) other.solution == solution else false
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<AiSolutionViewItem> = object : ItemPresenter<AiSolutionViewItem> {
            override fun createHolder(view: View): BaseItemHolder<AiSolutionViewItem> {
                return AiSolutionViewHolder(view)
            }

            override fun createView(parentViewGroup: ViewGroup): View? {
                return null
            }

            override fun getLayoutId(): Int {
                return R.layout.solution_ai_layout
            }
        }
    }
}
