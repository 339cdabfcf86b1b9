/*
 * List row holding an AI answer and its thumb tracking handler. Its static presenter creator wraps
 * the view in an AiThumbViewHolder and uses the same thumb layout as ThumbViewItem.
 */
package com.fenrozo.business.solution.detail.viewitem

import androidx.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.cache.solution.AiSolutionEntity
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.solution.detail.ai.AiThumbViewHolder
import a.r.a.track.TrackHandler
import com.ss.android.tutoring.R

class AiThumbViewItem(
    val answer: AiSolutionEntity?,
    val thumbState: TrackHandler?
) : ListItem() {

    /**
     * This always returns false, so this row never counts as the same entry as another.
     */
    override fun matches(other: Any?): Boolean {
        return false
    }

    /**
     * Every other AiThumbViewItem counts as changed, each time with a fresh payload object, so
     * payloads never compare equal.
     */
    override fun hasChanged(other: Any?): Boolean {
        return other is AiThumbViewItem
    }

    override fun getChangePayload(another: ListItem?): Any? {
        return Any()
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<AiThumbViewItem> = object : ItemPresenter<AiThumbViewItem> {
            override fun createHolder(view: View): BaseItemHolder<AiThumbViewItem> {
                return AiThumbViewHolder(view)
            }

            override fun createView(parentViewGroup: ViewGroup): View? {
                return null
            }

            // This layout id is shared with ThumbViewItem; only the holder class differs.
            override fun getLayoutId(): Int {
                return R.layout.solution_thunb_up_down_layout
            }
        }
    }
}
