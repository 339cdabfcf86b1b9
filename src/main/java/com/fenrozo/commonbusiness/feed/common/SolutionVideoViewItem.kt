/*
 * Describes one video entry of a solution list: a title, optional subtitles, a duration string and
 * the long-click popup settings handed to PopupItem. hasChanged pairs items by id alone, whereas
 * matches needs all constructor fields to be equal, videoDurationStr included. PRESENTER_CREATOR
 * ties the item to SolutionVideoViewHolder and the feed_solution_video_view_item layout, and
 * returns no view from createView.
 */
package com.fenrozo.commonbusiness.feed.common

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.list.adapter.ItemPresenter
import app.feed.holder.BaseItemHolder
import app.feed.solution.PopupItem
import app.feed.solution.PopupOptionGroup
import app.feed.solution.SolutionVideoViewHolder
import com.ss.android.tutoring.R

class SolutionVideoViewItem(
    val id: String,
    val titleStr: String,
    val hasSubTitle: Boolean,
    val subTitleFirst: String?,
    val subTitleSecond: String?,
    val videoDurationStr: String,
    val isLongClickable: Boolean? = false,
    val popupConfig: PopupOptionGroup? = null
) : PopupItem(isLongClickable, popupConfig) {
    /**
     * Callback that takes this item. It is left out of equals and hashCode, so replacing it never
     * makes two items differ.
     */
    var listener: ((SolutionVideoViewItem) -> Unit)? = null

    override fun matches(newItem: Any?): Boolean {
        // Null or a non-video item casts to null and fails. With the same id, a changed duration
        // alone also gives false.
        return newItem as? SolutionVideoViewItem == this
    }

    override fun hasChanged(newItem: Any?): Boolean {
        // True for any SolutionVideoViewItem sharing this id, even when its title or duration
        // differs.
        return (newItem as? SolutionVideoViewItem)?.takeIf {
            it.id == id
        } != null
    }

    override fun equals(other: Any?): Boolean {
        // videoDurationStr is compared like the text fields, and listener is not compared.
        return this === other || (other is SolutionVideoViewItem
                && id == other.id
                && titleStr == other.titleStr
                && hasSubTitle == other.hasSubTitle
                && subTitleFirst == other.subTitleFirst
                && subTitleSecond == other.subTitleSecond
                && videoDurationStr == other.videoDurationStr
                && isLongClickable == other.isLongClickable
                && popupConfig == other.popupConfig)
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, with null fields counting as 0, so items that are equal
        // hash alike.
        var result = id.hashCode()
        result = 31 * result + titleStr.hashCode()
        result = 31 * result + (if (hasSubTitle) 1 else 0)
        result = 31 * result + (subTitleFirst?.hashCode() ?: 0)
        result = 31 * result + (subTitleSecond?.hashCode() ?: 0)
        result = 31 * result + videoDurationStr.hashCode()
        result = 31 * result + (isLongClickable?.hashCode() ?: 0)
        result = 31 * result + (popupConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SolutionVideoViewItem(id=$id, titleStr=$titleStr, hasSubTitle=$hasSubTitle, subTitleFirst=$subTitleFirst, subTitleSecond=$subTitleSecond, videoDurationStr=$videoDurationStr, isLongClickable=$isLongClickable, popupConfig=$popupConfig)"
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<SolutionVideoViewItem> {

            override fun createHolder(view: View): BaseItemHolder<SolutionVideoViewItem> = SolutionVideoViewHolder(view)

            override fun createView(parentViewGroup: ViewGroup): View? = null

            override fun getLayoutId(): Int = R.layout.feed_solution_video_view_item
        }
    }
}
