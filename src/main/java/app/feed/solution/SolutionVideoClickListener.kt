/*
 * On click, passes the holder's current item, cast to SolutionVideoViewItem, to the callback; a
 * null item or callback does nothing.
 */
package app.feed.solution

import android.view.View
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem

class SolutionVideoClickListener(val holder: SolutionVideoViewHolder,
                                 val callback: ((SolutionVideoViewItem) -> Unit)?
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.item?.run {
            callback?.invoke(this as SolutionVideoViewItem)
        }
    }
}
