/*
 * Describes a chapter-title row for a list adapter that holds a RelatedItem model and treats every
 * compared item as a match.
 */
package com.fenrozo.business.solution.widget.viewitem

import android.view.View
import androidx.annotation.Keep
import app.solution.relateditem.RelatedItem
import app.solution.view.chapter.ChapterTitleViewHolder
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import com.ss.android.tutoring.R

class SolutionChapterTitleViewItem(title: String, val model: RelatedItem) : ListItem() {

    /**
     * A chapter title always matches the compared item.
     */
    override fun matches(item: Any?): Boolean {
        return true
    }

    companion object {
        @Suppress("unused")
        @Keep
        @JvmField
        val PRESENTER_CREATOR: ItemPresenter<SolutionChapterTitleViewItem> = ItemPresenter.create({ itemView: View -> ChapterTitleViewHolder(itemView) }, {
            R.layout.solution_chapter_title_viewitem
        })
    }
}
