/*
 * Shows a spinning LoadingCircleView from an inflated layout and lets callers switch it on and
 * off. The constructor reads an optional white-style flag from XML, inflates the layout, recolours
 * the circle if the flag is set and starts it. After that, setLoading drives visibility and
 * animation together.
 */
package com.fenrozo.common.uistandard.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.common.util.CommonUtils
import com.ss.android.tutoring.R

class CommonLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read from index 0 of the CommonLoadingView styleable; stays false when no XML attributes are
     * passed.
     */
    private var useWhiteStyle = false

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingView).run {
                useWhiteStyle = getBoolean(0, false)
                recycle()
            }
        }

        LayoutInflater.from(context).inflate(R.layout.ui_standard_layout_common_loading, this, true)

        // Must follow inflation, which creates the circle; the new colours apply from its next
        // draw.
        if (useWhiteStyle) {
            findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.useWhiteColors()
        }

        findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.startAnimation()
    }

    /**
     * 转圈动画是否可见
     */
    fun isCircleVisible() =
        findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.let {
            it.visibility == View.VISIBLE
        } ?: false

    /**
     * Showing makes this view and the circle visible, then starts the animation. Hiding stops the
     * animation before hiding the circle, and leaves this container visible.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            CommonUtils.setViewVisible(this)
            findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.apply {
                CommonUtils.setViewVisible(this)
            }

            findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.apply {
                startAnimation()
            }
        } else {
            findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.apply {
                stopAnimation()
            }

            findViewById<LoadingCircleView>(R.id.refresh_header_loading_circle_view)?.apply {
                CommonUtils.setViewGone(this)
            }
        }
    }

}
