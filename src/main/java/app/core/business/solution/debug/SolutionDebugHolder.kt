package app.core.business.solution.debug

import android.view.View
import android.widget.TextView
import app.feed.holder.BaseItemHolder
import com.fenrozo.business.solution.debug.SolutionDebugItem
import com.ss.android.tutoring.R

/** One row of the solution debug list: a field's name over its value. */
class SolutionDebugHolder(view: View) : BaseItemHolder<SolutionDebugItem>(view) {
    public override fun onBindItem(item: SolutionDebugItem?) {
        this.item = item
        itemView.findViewById<TextView>(R.id.tv_debug_title)?.text = item?.title ?: ""
        itemView.findViewById<TextView>(R.id.tv_debug_text)?.text = item?.text ?: ""
    }
}
