/*
 * List row holding an AI solution question and an expanded flag. Its static presenter creator
 * supplies the row layout id and wraps the view in an AiQuestionViewHolder.
 */
package com.fenrozo.business.solution.detail.viewitem

import androidx.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.cache.solution.AiSolutionEntity
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.solution.detail.ai.AiQuestionViewHolder
import com.ss.android.tutoring.R

class AiQuestionViewItem(
    val question: AiSolutionEntity?,
    val expanded: Boolean
) : ListItem() {

    /**
     * This always returns false, so no other item is ever reported as the same entry.
     */
    override fun matches(other: Any?): Boolean {
        return false
    }

    /**
     * Any other AiQuestionViewItem counts as changed. Each payload is a new Any, so no two
     * payloads are ever equal.
     */
    override fun hasChanged(other: Any?): Boolean {
        return other is AiQuestionViewItem
    }

    override fun getChangePayload(another: ListItem?): Any? {
        return Any()
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<AiQuestionViewItem> = object : ItemPresenter<AiQuestionViewItem> {
            override fun createHolder(view: View): BaseItemHolder<AiQuestionViewItem> {
                return AiQuestionViewHolder(view)
            }

            // No view is built here; the presenter gives only a layout id and a holder.
            override fun createView(parentViewGroup: ViewGroup): View? {
                return null
            }

            override fun getLayoutId(): Int {
                return R.layout.solution_ai_question_view_layout
            }
        }
    }
}
