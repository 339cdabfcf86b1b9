/*
 * Fills its area with a loading layout that swallows every touch and toggles an embedded
 * CommonLoadingView. onTouchEvent consumes all events and turns each ACTION_UP into performClick.
 * setLoading shows or hides this view and its inner loader together.
 */
package com.fenrozo.common.uistandard.loading

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import app.common.util.CommonUtils
import com.ss.android.tutoring.R

class FullScreenLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_standard_layout_fullscreen_loading, this, true)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_UP -> {
                    performClick()
                }
                else -> {

                }
            }
        }

        return true
    }

    /**
     * Hiding stops the inner animation first, then hides the inner view and finally this view;
     * showing works in the reverse order.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            CommonUtils.setViewVisible(this)
            findViewById<CommonLoadingView>(R.id.common_loading_view).apply {
                CommonUtils.setViewVisible(this)
            }

            findViewById<CommonLoadingView>(R.id.common_loading_view).apply {
                setLoading(true)
            }
        } else {
            findViewById<CommonLoadingView>(R.id.common_loading_view).apply {
                setLoading(false)
            }

            findViewById<CommonLoadingView>(R.id.common_loading_view).apply {
                CommonUtils.setViewGone(this)
            }
            CommonUtils.setViewGone(this)
        }
    }

}
