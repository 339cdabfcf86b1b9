/*
 * Lays out tab views in a row and tracks which one is selected. addTab appends a tab whose click
 * selects its own index. selectTab updates the tabs' selected state and moves the activity's
 * pager, but only while a listener is set; assigning the listener replays the stored selection.
 * onMeasure records the horizontal space left after padding and all tabs, and onLayout uses it:
 * exactly three tabs share it as two equal gaps, while any other count is spaced by a fixed 20dp,
 * which also comes before the first tab.
 */
package com.fenrozo.business.solution.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import app.base.BaseApplication
import app.util.DensityUtils
import app.common.util.setOnClickListenerSafe
import app.solution.view.SolutionDetailTabView
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.common.uistandard.viewpager.ScrollControlViewPager
import com.ss.android.tutoring.R

class SimpleTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 20dp converted to pixels; used as the gap before each tab when there are not exactly three.
     */
    private val tabSpacing = DensityUtils.dpToPx(BaseApplication.appContext, 20f)
    /**
     * -1 means nothing selected yet; addTab may set it without any visual change until selectTab
     * runs.
     */
    private var selectedIndex: Int = -1
    /**
     * Space left after padding and all tabs' widths and margins, computed in onMeasure and read in
     * onLayout.
     */
    private var remainingWidth: Float = 0f

    interface OnTabSelectedListener {
    }

    var onTabSelectedListener: OnTabSelectedListener? = null
        set(value) {
            field = value
            // Repeats the stored selection so a tab chosen before the listener existed gets its
            // selected state and pager position.
            if (selectedIndex >= 0) {
                selectTab(selectedIndex)
            }
        }

    fun selectTab(index: Int) {
        val lastSelectedIndex = selectedIndex
        selectedIndex = index
        // Reselecting the same index only refreshes that tab's selected look and leaves the pager
        // as it is.
        if (index == lastSelectedIndex) {
            onTabSelectedListener?.let {
                (getChildAt(index) as? SolutionDetailTabView)?.setSelectedState(true)
            }
        } else {
            onTabSelectedListener?.let {
                (getChildAt(index) as? SolutionDetailTabView)?.setSelectedState(true)
                // The listener must be SolutionDetailActivity.TabSelectedListener, since its
                // activity is used to find the pager and switch it to the same index.
                with(it as SolutionDetailActivity.TabSelectedListener) {
                    activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).currentItem = index
                }
            }

            // Clears the previously selected tab, skipped when there was none (-1).
            lastSelectedIndex.takeIf { indexBiggerThanZero -> indexBiggerThanZero >= 0 }?.let { lastIndex ->
                onTabSelectedListener?.let {
                    (getChildAt(lastIndex) as? SolutionDetailTabView)?.setSelectedState(false)
                }
            }

        }
    }

    fun addTab(tab: View, select: Boolean) {
        // The index is taken before addView, so the first tab is 0 and each click selects its own
        // position.
        val index = childCount
        val tabParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        addView(tab, tabParams)
        tab.setOnClickListenerSafe { selectTab(index) }

        if (select) {
            selectedIndex = index
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        remainingWidth = measuredWidth - paddingLeft.toFloat() - paddingRight.toFloat()

        children.forEach { child ->
            remainingWidth -= child.measuredWidth + ((child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) +
                ((child.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        var offset = 0
        // With 400px width, no padding and three 100px tabs, remainingWidth is 100 and gap 50,
        // giving lefts 0, 150 and 300 and a last right edge at 400.
        if (childCount == 3) {

            // 三个标签时平分剩余宽度作为间距
            val gap = remainingWidth / (childCount - 1)
            // Only left and right are reassigned; the vertical position set by super.onLayout
            // stays.
            children.forEachIndexed { index, child ->
                child.left = (gap * index + offset).toInt() + paddingLeft
                child.right = child.left + child.measuredWidth + ((child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) +
                    ((child.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
                offset += child.measuredWidth + ((child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) +
                    ((child.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
            }

        } else {
            // 其余情况按固定间距排列
            children.forEachIndexed { index, child ->
                child.left = (tabSpacing * (index + 1) + offset).toInt() + paddingLeft
                child.right = child.left + child.measuredWidth + ((child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) +
                    ((child.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
                offset += child.measuredWidth + ((child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) +
                    ((child.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
            }

        }
    }

}
