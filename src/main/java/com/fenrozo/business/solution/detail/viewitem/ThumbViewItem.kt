/*
 * List row holding a stored SolutionItem and a changeable label. Its static presenter creator
 * wraps the view in a ThumbViewHolder and shares its layout with AiThumbViewItem.
 */
package com.fenrozo.business.solution.detail.viewitem

import androidx.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.db.solution.SolutionItem
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.solution.detail.ai.ThumbViewHolder
import com.ss.android.tutoring.R

class ThumbViewItem(
    val itemEntity: SolutionItem,
    var label: String?
) : ListItem() {

    /**
     * This always returns false, so this row never matches another.
     */
    override fun matches(other: Any?): Boolean {
        return false
    }

    /**
     * Any other ThumbViewItem counts as changed, whatever its label holds.
     */
    override fun hasChanged(other: Any?): Boolean {
        return other is ThumbViewItem
    }

    /**
     * Each call returns a new object, so two payloads never compare equal.
     */
    override fun getChangePayload(another: ListItem?): Any? {
        return Any()
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<ThumbViewItem> = object : ItemPresenter<ThumbViewItem> {
            override fun createHolder(view: View): BaseItemHolder<ThumbViewItem> {
                return ThumbViewHolder(view)
            }

            override fun createView(parentViewGroup: ViewGroup): View? {
                return null
            }

            override fun getLayoutId(): Int {
                return R.layout.solution_thunb_up_down_layout
            }
        }
    }
}
