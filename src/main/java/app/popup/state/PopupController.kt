package app.popup.state

import androidx.fragment.app.FragmentActivity

/**
 * Popup 控制器针对的是一类 Popup 的显示或隐藏。
 * 首先调用 canShow 询问当前是否可以显示
 * 然后使用 show 来请求显示
 * 再调用 isShowing 来判断当前是否处于显示状态
 * 最后调用 dismiss 来让当前 Popup 隐藏
 */
interface PopupController {

    fun show(activity: FragmentActivity)

    /**
     * Checked before showing. False discards the request from its queue.
     */
    fun canShow(): Boolean

    fun dismiss()

    fun isShowing(): Boolean

}
