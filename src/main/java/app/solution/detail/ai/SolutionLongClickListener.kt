/*
 * Shows a solution debug dialog on a long press of a solution content row.
 */
package app.solution.detail.ai

import android.view.View
import app.core.business.solution.debug.SolutionDebugDialog as SolutionItemDialog
import com.fenrozo.business.solution.detail.viewitem.SolutionDetailContentViewItem

class SolutionLongClickListener(private val holder: SolutionContentViewHolder) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Casts the holder's item and opens the dialog only when it has a solution item entity;
        // the press is consumed either way.
        val item = holder.item as SolutionDetailContentViewItem?
        item?.solutionItemEntity?.let { solutionAiItem ->
            SolutionItemDialog(holder.itemView.context, solutionAiItem).show()
        }
        return true
    }

}
