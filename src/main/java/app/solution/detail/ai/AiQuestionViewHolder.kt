/*
 * Shows or hides the original question image on each payload bind, depending on the bound item's
 * expanded flag.
 */
package app.solution.detail.ai

import android.view.View
import com.fenrozo.business.solution.detail.viewitem.AiQuestionViewItem
import com.fenrozo.business.solution.widget.OriginalQuestionView
import com.ss.android.tutoring.R
import app.feed.holder.BaseItemHolder
import kotlinx.android.extensions.LayoutContainer

class AiQuestionViewHolder(view: View) : BaseItemHolder<AiQuestionViewItem>(view), LayoutContainer {
    override fun onBindPayloads(item: AiQuestionViewItem?, payloads: MutableList<Any>) {
        super.onBindPayloads(item, payloads)
        // Reads the flag from the holder's stored item after the super call rather than from the
        // parameter; a null item or flag counts as collapsed, and then the view is hidden. The
        // question text is passed to setImage, with an empty string when it is missing.
        if (this.item?.expanded == true) {
            val originView = itemView.findViewById<OriginalQuestionView>(R.id.original_question_view)
            originView?.let {
                val imgUrl = this.item?.question?.questionText ?: ""
                it.setImage(imgUrl)
                it.visibility = View.VISIBLE
            }
        } else {
            itemView.findViewById<OriginalQuestionView>(R.id.original_question_view)?.let {
                it.visibility = View.GONE
            }
        }

    }
}
