/*
 * Adds a long-press option popup to holders whose item is a PopupItem. Each bind dismisses any
 * open popup and restores the ripple foreground. When the item is enabled, it also attaches a
 * touch recorder and a long-click handler to the subclass's clickable view and rebuilds the option
 * rows in the reused popup layout. The long-click handler uses the recorded touch to place the
 * popup near the finger, and dismissing the popup puts the ripple back.
 */
package app.feed.solution

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.feed.holder.BaseItemHolder
import com.fenrozo.common.uistandard.card.LCardView
import com.ss.android.tutoring.R
import app.util.DensityUtils
import app.common.util.setOnClickListenerSafe

abstract class PopupViewHolder<T : PopupItem>(view: View) : BaseItemHolder<T>(view) {

    /**
     * Latest popup shown, kept so the next bind can dismiss it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Copy of the most recent down, move or up event on the clickable view, in that view's
     * coordinates; each new copy recycles the previous one.
     */
    protected var lastTouch: MotionEvent? = null

    private val foregroundRipple: Drawable =
        ContextCompat.getDrawable(BaseApplication.instance, R.drawable.ui_standard_ripple_8dp)!!

    private val itemBackground: Drawable =
        context.resources.getDrawable(R.drawable.ui_standard_item_bg_grey_8)

    /**
     * Inflated once per holder and reused by every popup this holder shows, so its card children
     * must be cleared before each rebuild.
     */
    private var popupView = LayoutInflater.from(context).inflate(R.layout.feed_item_popup, null)

    abstract fun getClickableView(): View

    override fun onBindPayloads(item: T?, payloads: MutableList<Any>) {
        super.onBindPayloads(item, payloads)
        popupWindow?.dismiss()
        setForeground(foregroundRipple)
        // A null enabled flag counts as disabled.
        val enabled = item?.enabled ?: false
        val optionGroup = item?.optionGroup
        if (enabled) {
            getClickableView().setOnLongClickListener(longClickListener)
            getClickableView().setOnTouchListener(touchListener)
            if (optionGroup != null) {
                val card = popupView.findViewById<LCardView>(R.id.card)
                if (card != null) {
                    // Clear the old rows first, otherwise every rebind would append another copy
                    // of the options.
                    card.removeAllViews()
                    optionGroup.options.forEach { option ->
                        val optionView =
                            (LayoutInflater.from(context)
                                .inflate(R.layout.feed_item_popup_option, null) as TextView).apply {
                                this.text = option.title
                                setOnClickListenerSafe {
                                    optionGroup.handleSelect()
                                }
                                card.addView(this)
                            }
                    }
                }
            } else {
                popupView.findViewById<LCardView>(R.id.card)?.removeAllViews()
            }
        } else {
            // Disabled items get neither a popup nor touch recording.
            getClickableView().setOnLongClickListener(null)
            getClickableView().setOnTouchListener(null)
        }
    }

    /**
     * 改变背景
     */
    abstract fun setForeground(drawable: Drawable)

    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event != null && event.action == MotionEvent.ACTION_UP ||
                event != null && event.action == MotionEvent.ACTION_DOWN ||
                event != null && event.action == MotionEvent.ACTION_MOVE
            ) {
                lastTouch?.recycle()
                // obtain keeps a copy, because the framework reuses the dispatched event object.
                lastTouch = MotionEvent.obtain(event!!)
            }

            // Returning false leaves the event to the view's own handling, so the long press is
            // still detected.
            return false
        }
    }


    private val longClickListener = object : View.OnLongClickListener {
        // Without a recorded touch, the popup's top sits 22dp above mid-screen: a 2400px screen at
        // density 3 gives 1200 - 66 = 1134.
        override fun onLongClick(v: View?): Boolean {
            // 修改背景为浅灰色
            setForeground(itemBackground)
            // 默认弹出在屏幕中间
            var y =
                DensityUtils.getScreenHeight(context) / 2 -
                        (BaseApplication.instance.resources.displayMetrics.density * 22 + 0.5f).toInt() // 屏幕高度的一半，再往上提
            if (lastTouch != null) {
                val location = IntArray(2)
                getClickableView().getLocationInWindow(location)
                // Window y of the view plus the touch offset, raised by 44dp: view at 500 and
                // touch at 300 at density 3 give 800 - 132 = 668.
                y = location[1] + lastTouch!!.y.toInt() -
                        (BaseApplication.instance.resources.displayMetrics.density * 44 + 0.5f).toInt() // 往上提一点，防止被手指遮住
            }

            // Full-width, content-height window; a new one is created on every long press.
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        // 恢复默认水波纹背景
                        setForeground(foregroundRipple)
                    }
                })

                // popup默认不响应外部点击
                // 所以，想dismiss了也dismiss不了
                // 所以，需要让弹窗框响应外部点击
                isOutsideTouchable = true

                // 获得焦点
                isFocusable = true
            }

            // NO_GRAVITY with x 0 places the window's top-left corner at the left edge and the
            // computed y.
            popupWindow?.showAtLocation(itemView,
                Gravity.NO_GRAVITY,
                0,
                y)

            // long_click能触发就已经够了，没必要给后续的短点击弹框
            return true
        }
    }
}
