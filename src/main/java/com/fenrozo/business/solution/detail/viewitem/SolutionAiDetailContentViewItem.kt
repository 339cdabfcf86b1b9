/*
 * List row for one oral step of an AI solution, carrying an expanded flag and optional text. It
 * also keeps a reference to the step holder bound to it, and its static presenter creator wraps
 * the view in an AiSolutionStepViewHolder.
 */
package com.fenrozo.business.solution.detail.viewitem

import androidx.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.cache.solution.OralStep
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.solution.detail.ai.AiSolutionStepViewHolder
import com.ss.android.tutoring.R

class SolutionAiDetailContentViewItem(
    index: Int,
    val oralStep: OralStep,
    val expanded: Boolean,
    val text: String?
) : ListItem() {
    /**
     * This starts null and stays null until setHolder runs or the field is written directly. As a
     * JvmField it is a plain field, so the accessor methods below do not clash with a generated
     * getter.
     */
    @JvmField
    var holder: AiSolutionStepViewHolder? = null

    fun getHolder(): AiSolutionStepViewHolder? {
        return holder
    }

    /**
     * This accepts only a non-null holder; clearing the reference means writing the field itself.
     */
    fun setHolder(holder: AiSolutionStepViewHolder) {
        this.holder = holder
    }

    /**
     * Both checks return false, so this row never matches another and never reports a change of
     * its own.
     */
    override fun matches(other: Any?): Boolean {
        return false
    }

    override fun hasChanged(other: Any?): Boolean {
        return false
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<SolutionAiDetailContentViewItem> = object : ItemPresenter<SolutionAiDetailContentViewItem> {
            override fun createHolder(view: View): BaseItemHolder<SolutionAiDetailContentViewItem> {
                return AiSolutionStepViewHolder(view)
            }

            override fun createView(parentViewGroup: ViewGroup): View? {
                return null
            }

            override fun getLayoutId(): Int {
                return R.layout.solution_ai_detail_content_itemv2
            }
        }
    }
}
