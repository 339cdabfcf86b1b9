/*
 * A `LinearLayout` that, when horizontal and not given an exact height, splits its width evenly
 * among its children with `spaceBetweenChild` between them. Each child is sized to that width
 * divided by `widthHeightRatio`. In every other case it behaves as a plain `LinearLayout`.
 * `onMeasure` records which path it took in `childrenMeasured`, so `onLayout` places the children
 * to match.
 */
package com.fenrozo.business.solution.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class BookDrawers @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The gap between neighbouring children, in pixels; it defaults to none.
     */
    var spaceBetweenChild = 0

    /**
     * Width divided by height for each child. The default of 1 makes the children square.
     */
    var widthHeightRatio = 1f
    private var childrenMeasured = false
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == HORIZONTAL
            && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && childCount > 0
        ) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            // Example: width 1000, 3 children and spacing 20 give 40 of gaps and a child width of
            // 320; a ratio of 0.8 then gives a height of 400. Integer division drops any
            // remainder.
            val totalNonScaleWidth = (childCount - 1) * spaceBetweenChild
            val childWidth = (widthSize - totalNonScaleWidth) / childCount
            val childHeight = (childWidth / widthHeightRatio).toInt()
            //重新测量所有childView
            (0 until childCount).forEach {
                getChildAt(it)?.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                )
            }
            childrenMeasured = true
            // 自身设置宽高
            setMeasuredDimension(widthSize, childHeight)
        } else {
            // Cleared so that `onLayout` does not use the custom placement after a standard
            // measure.
            childrenMeasured = false
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childrenMeasured) {
            // 布局所有childView,不考虑padding和gravity
            var cl = 0
            val totalNonScaleWidth = (childCount - 1) * spaceBetweenChild
            // Recomputed from the bounds actually assigned. The height is capped at `b - t`, so
            // children never extend below this view.
            val childWidth = (r - l - totalNonScaleWidth) / childCount
            val childHeight = Math.min((childWidth / widthHeightRatio).toInt(), (b - t))
            (0 until childCount).forEach {
                getChildAt(it)?.let { child ->
                    child.layout(cl, 0, cl + childWidth, childHeight)
                    // Each left edge moves on by one child width plus the gap, e.g. 0, 340, 680
                    // for the numbers above.
                    cl += childWidth + spaceBetweenChild
                }
            }
        } else {
            super.onLayout(changed, l, t, r, b)
        }
    }
}
