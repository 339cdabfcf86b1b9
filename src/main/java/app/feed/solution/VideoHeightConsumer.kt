/*
 * Main-thread receiver for a measured height: holds it between 40dp and 200dp, writes it to the
 * video holder's content root layout params, and requests layout.
 */
package app.feed.solution

import android.widget.FrameLayout
import app.base.BaseApplication
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class VideoHeightConsumer(val holder: SolutionVideoViewHolder) : Consumer<Int> {

    override fun accept(t: Int) {
        var height = t
        // 对最大/最小高度做限制
        val maxHeight = (BaseApplication.instance.resources.displayMetrics.density * 200 + 0.5f).toInt()
        if (height > maxHeight) {
            height = maxHeight
        }

        val minHeight = (BaseApplication.instance.resources.displayMetrics.density * 40 + 0.5f).toInt()
        // At density 3 the bounds are 120 and 600px, so 700 becomes 600.
        if (height < minHeight) {
            height = minHeight
        }

        val contentRoot = holder.itemView.findViewById<FrameLayout>(R.id.fv_content_root)
        contentRoot.layoutParams.height = height
        contentRoot.requestLayout()
    }
}
