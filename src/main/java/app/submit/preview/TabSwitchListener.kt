/*
 * Is attached to one switch copy, identified by index: 0 for upright, 1 for left, 2 for right.
 * When its copy reports a new answer type, it stores that type as the controller's currentTab,
 * then notifies onTabChanged. It then calls showTab on the other two copies so that all three
 * agree. Any other index throws.
 */
package app.submit.preview

import app.submit.ui.AnswerType

/**
 * 切换提示成功时，同步切换其它方向提示内容
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class TabSwitchListener(
    private val index: Int,
    private val controller: TabSwitchController
) : (AnswerType) -> Unit {

    override fun invoke(type: AnswerType) {
        when (index) {
            0 -> {
                controller.currentTab = type
                controller.onTabChanged?.also {
                    it.invoke(type)
                }
                controller.leftTab.showTab(type)
                controller.rightTab.showTab(type)
            }
            1 -> {
                controller.currentTab = type
                controller.onTabChanged?.also {
                    it.invoke(type)
                }
                controller.verticalTab.showTab(type)
                controller.rightTab.showTab(type)
            }
            2 -> {
                controller.currentTab = type
                controller.onTabChanged?.also {
                    it.invoke(type)
                }
                controller.verticalTab.showTab(type)
                controller.leftTab.showTab(type)
            }
            else -> throw NullPointerException()
        }
    }
}
