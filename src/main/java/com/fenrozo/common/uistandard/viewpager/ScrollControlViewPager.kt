/*
 * Wraps ViewPager so swiping can be switched off and page jumps follow one smooth-scroll flag.
 * When touchEnabled is false, both touch hooks return false, so the pager neither intercepts nor
 * consumes gestures and they go to other views. With a WRAP_CONTENT height, the pager is sized to
 * its tallest child instead of the spec it was given.
 */
package com.fenrozo.common.uistandard.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

class ScrollControlViewPager : ViewPager {
    var touchEnabled = true
    var smoothScroll = true


    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!touchEnabled) {
            false
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!touchEnabled) {
            false
        } else super.onTouchEvent(ev)
    }

    /**
     * The one-argument call goes through smoothScroll, so every jump made this way is animated or
     * instant depending on that flag.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScroll)
    }

    fun setScrollFlags(touchEnabled: Boolean = true, smoothScroll: Boolean = true) {
        this.touchEnabled = touchEnabled
        this.smoothScroll = smoothScroll
    }

    /**
     * Each child is measured with an unspecified height to learn its natural size. With children
     * of 120 and 300 px, the pager is measured at exactly 300. With no children, or all of height
     * 0, the original spec is passed on.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            var height = 0

            for (i in 0 until this.childCount) {
                val v = this.getChildAt(i)
                v.measure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val h = v.getMeasuredHeight()
                if (h > height) height = h
            }

            val heightMeasureSpec2: Int
            if (height != 0) {
                heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec2)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
