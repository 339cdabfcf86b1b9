/*
 * Draws a pull-to-refresh header for the SmartRefreshLayout library, from an inflated layout that
 * holds a loading circle and a hint text. The refresh layout calls onMoving while the user drags,
 * onStateChanged on each state switch and onFinish when refreshing ends. Dragging sets the
 * circle's progress and refreshing animates it. Finishing swaps the circle for a success or
 * failure hint, which hides itself a second later.
 */
package com.fenrozo.common.uistandard.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.CommonUtils
import com.fenrozo.common.uistandard.loading.LoadingCircleView
import com.ss.android.tutoring.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.constant.RefreshState

class CustomHeader @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : SimpleComponent(context, attributeSet, def), RefreshHeader {

    /**
     * Inflated into this view first, because the two lookups below search it and property
     * initializers run in order.
     */
    private val headerView: View = LayoutInflater.from(
            context
    ).inflate(
            R.layout.ui_standard_layout_refresh_header, this
    )
    private var hintView: TextView = headerView.findViewById(R.id.refresh_header_tv_loading_hint)
    private var loadingCircle: LoadingCircleView = headerView
            .findViewById(R.id.refresh_header_loading_circle_view)

    /**
     * Both texts are looked up once, at construction.
     */
    private val failedText = CommonUtils.getStringById(R.string.status_load_failed)
    private val successText = CommonUtils.getStringById(R.string.status_refresh_success)

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            hintView.text = successText
        } else {
            hintView.text = failedText
        }
        // Hides the hint after the same 1000 ms that the method returns, which is how long the
        // refresh layout waits before retracting the header.
        BaseApplication.mainHandler.postDelayed(Runnable {
            hintView.visibility = View.GONE
        }, 1000)
        super.onFinish(refreshLayout, success)
        return 1000
    }

    override fun onStateChanged(
            refreshLayout: RefreshLayout, oldState: RefreshState,
            newState: RefreshState
    ) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                hintView.visibility = View.GONE
                loadingCircle.visibility = View.VISIBLE
            }
            RefreshState.Refreshing -> {
                loadingCircle.startAnimation()
            }
            RefreshState.RefreshFinish -> {
                hintView.visibility = View.VISIBLE
                loadingCircle.stopAnimation()
                loadingCircle.visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onMoving(
            isDragging: Boolean,
            percent: Float,
            offset: Int,
            extra: Int,
            height: Int
    ) {
        super.onMoving(isDragging, percent, offset, extra, height)
        if (isDragging) {
            // Maps drag distance to circle progress, e.g. an offset of 60 with a height of 120
            // gives 0.5; when not dragging, the progress is left as it was.
            loadingCircle.setProgress(offset.toFloat() / height)
        }
    }
}
