/*
 * Describes one text entry of a solution list, carrying a title, optional subtitles and the
 * long-click popup settings that it hands to PopupItem. Two value checks drive list diffing.
 * hasChanged pairs items by id alone, while matches requires every constructor field to be equal.
 * The companion PRESENTER_CREATOR links the item to SolutionTextViewHolder and the
 * feed_solution_text_view_item layout, and returns no view from createView.
 */
package com.fenrozo.commonbusiness.feed.common

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.list.adapter.ItemPresenter
import app.feed.holder.BaseItemHolder
import app.feed.solution.PopupItem
import app.feed.solution.PopupOptionGroup
import app.feed.solution.SolutionTextViewHolder
import com.ss.android.tutoring.R

class SolutionTextViewItem(
    val id: String,
    val titleStr: String,
    val hasSubTitle: Boolean,
    val subTitleFirst: String?,
    val subTitleSecond: String?,
    val isLongClickable: Boolean? = false,
    val popupConfig: PopupOptionGroup? = null
) : PopupItem(isLongClickable, popupConfig) {
    /**
     * Callback that takes this item. It is not part of equals or hashCode, so two items with
     * different listeners still compare equal.
     */
    var listener: ((SolutionTextViewItem) -> Unit)? = null

    override fun matches(newItem: Any?): Boolean {
        // For null or another type the safe cast yields null, and null == this is false. For
        // example, the same id with a new title gives false here.
        return newItem as? SolutionTextViewItem == this
    }

    override fun hasChanged(newItem: Any?): Boolean {
        // True only for a SolutionTextViewItem whose id equals this one, whatever its other fields
        // hold.
        return (newItem as? SolutionTextViewItem)?.takeIf {
            it.id == id
        } != null
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SolutionTextViewItem
                && id == other.id
                && titleStr == other.titleStr
                && hasSubTitle == other.hasSubTitle
                && subTitleFirst == other.subTitleFirst
                && subTitleSecond == other.subTitleSecond
                && isLongClickable == other.isLongClickable
                && popupConfig == other.popupConfig)
    }

    override fun hashCode(): Int {
        // Combines exactly the fields that equals compares, with null fields counting as 0, so
        // equal items get equal hashes.
        var result = id.hashCode()
        result = 31 * result + titleStr.hashCode()
        result = 31 * result + (if (hasSubTitle) 1 else 0)
        result = 31 * result + (subTitleFirst?.hashCode() ?: 0)
        result = 31 * result + (subTitleSecond?.hashCode() ?: 0)
        result = 31 * result + (isLongClickable?.hashCode() ?: 0)
        result = 31 * result + (popupConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SolutionTextViewItem(id=$id, titleStr=$titleStr, hasSubTitle=$hasSubTitle, subTitleFirst=$subTitleFirst, subTitleSecond=$subTitleSecond, isLongClickable=$isLongClickable, popupConfig=$popupConfig)"
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<SolutionTextViewItem> {

            override fun createHolder(view: View): BaseItemHolder<SolutionTextViewItem> = SolutionTextViewHolder(view)

            override fun createView(parentViewGroup: ViewGroup): View? = null

            override fun getLayoutId(): Int = R.layout.feed_solution_text_view_item
        }
    }
}
