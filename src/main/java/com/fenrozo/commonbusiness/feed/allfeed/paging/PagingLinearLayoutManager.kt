/*
 * Provides a LinearLayoutManager that logs and swallows any Exception thrown during child layout
 * rather than letting it propagate. It also runs smoothScrollToPosition through its own
 * LinearSmoothScroller, which has a fixed scroll speed.
 */
package com.fenrozo.commonbusiness.feed.allfeed.paging

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger

open class PagingLinearLayoutManager(context: Context, orientation: Int = LinearLayoutManager.VERTICAL,reverseLayout:Boolean=false) :
    LinearLayoutManager(context,orientation,reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // An Exception from layout is only logged under this tag, and the layout pass returns
            // normally.
            super.onLayoutChildren(recycler, state)
        } catch (e:Exception) {
            Logger.e("PagingLinearLayoutManager", "LayoutError：${e.message}")
        }
    }

    /**
     * 重写滑动快慢时的速度
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // recyclerView must not be null, because the !! throws otherwise.
        val smoothScroller = PagingSmoothScroller(recyclerView!!, recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class PagingSmoothScroller(recyclerView: RecyclerView, context: Context) : LinearSmoothScroller(context) {
        /**
         * 为了计算自动滚动到指定 item 的速度
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel, e.g. 150/480 ≈ 0.31 ms on a 480 dpi screen, so a
            // 1000-pixel scroll takes about 313 ms.
            return 150f / displayMetrics.densityDpi
        }
    }
}
