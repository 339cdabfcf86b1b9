/*
 * Keeps three copies of the answer-type switch in step: one upright copy and one for each sideways
 * direction. Only the copy matching the device direction is visible. Each copy gets a
 * TabSwitchListener that records a choice in currentTab, notifies onTabChanged, and mirrors the
 * choice to the other two copies.
 */
package app.submit.preview

import android.view.View
import app.common.util.CommonUtils
import app.submit.ui.AnswerType
import com.bytedance.common.utility.Logger
import com.fenrozo.business.submit.SubmitSwitchTab
import com.ss.android.tutoring.R

/**
 * 根据切换提示的方向，同步切换提示内容
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class TabSwitchController(layout: View) {

    //region property

    var enabled: Boolean = false

    val verticalTab: SubmitSwitchTab = layout.findViewById(R.id.switch_tab)
    val leftTab: SubmitSwitchTab = layout.findViewById(R.id.switch_tab_horizontal_270)
    val rightTab: SubmitSwitchTab = layout.findViewById(R.id.switch_tab_horizontal_90)
    var onTabChanged: ((AnswerType) -> Unit)? = null

    var currentTab: AnswerType

    //endregion

    init {
        currentTab = AnswerType.QUESTION

        verticalTab.setTabSwitchListener(TabSwitchListener(0, this))
        leftTab.setTabSwitchListener(TabSwitchListener(1, this))
        rightTab.setTabSwitchListener(TabSwitchListener(2, this))
        // enabled is still false here because its initializer has already run, so all three copies
        // always start gone. Setting enabled later changes nothing until setDirection is called.
        if (!enabled) {
            CommonUtils.setViewGone(verticalTab)
            CommonUtils.setViewGone(leftTab)
            CommonUtils.setViewGone(rightTab)
        }
    }

    /**
     * Selects the tab only on the copy for the given direction, then shows that copy.
     * VERTICAL_INVERSE and UNKNOWN fall to the vertical copy, and setDirection only logs for them.
     */
    fun selectTab(tab: AnswerType, direction: TabDirection): Unit = when (direction) {
        TabDirection.LEFT_HORIZONTAL -> leftTab.selectTab(tab).also { setDirection(direction) }
        TabDirection.RIGHT_HORIZONTAL -> rightTab.selectTab(tab).also { setDirection(direction) }
        else -> verticalTab.selectTab(tab).also { setDirection(direction) }
    }

    /**切换tab*/
    fun setDirection(direction: TabDirection) {
        // Each branch changes visibility only while enabled is true. The sideways copies are
        // rotated -90 and 90 degrees, matching their TabDirection degrees.
        when (direction) {
            TabDirection.LEFT_HORIZONTAL -> {
                if (enabled) {
                    CommonUtils.setViewVisible(leftTab)
                    CommonUtils.setViewGone(verticalTab)
                    CommonUtils.setViewGone(rightTab)
                    leftTab.rotation = -90f
                }
            }
            TabDirection.VERTICAL -> {
                if (enabled) {
                    CommonUtils.setViewVisible(verticalTab)
                    CommonUtils.setViewGone(leftTab)
                    CommonUtils.setViewGone(rightTab)
                }
            }
            TabDirection.RIGHT_HORIZONTAL -> {
                if (enabled) {
                    CommonUtils.setViewVisible(rightTab)
                    CommonUtils.setViewGone(verticalTab)
                    CommonUtils.setViewGone(leftTab)
                    rightTab.rotation = 90f
                }
            }
            else -> {
                Logger.e("SubmitSwitchTab", "unsupported tab direction: $direction")
            }
        }
    }

    fun requireText(text: String) {
        // 空实现
    }
}
