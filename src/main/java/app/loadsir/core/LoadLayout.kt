package app.loadsir.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.loadsir.listener.RetryListener
import app.loadsir.resource.ResourceProvider

/**
 * Overlay placed beside the target view. It keeps one inflated view per status class and shows one
 * at a time.
 */
class LoadLayout(context: Context) : FrameLayout(context) {
    private val statusViewMap: HashMap<Class<out BaseLoadStatus>, View>

    private var onDetachedListener: OnDetachedListener? = null

    // The retry listener taken from the LoadService on detach, handed back on the next attach.
    private var detachedRetryListener: RetryListener? = null

    fun hide() {
        visibility = View.GONE
    }

    /**
     * 设置与LoadService之间的解绑监听
     *
     * @param onDetachedListener
     */
    fun setOnDetachedListener(onDetachedListener: OnDetachedListener) {
        this.onDetachedListener = onDetachedListener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onDetachedListener?.run {
            (this as LoadService).onReloadListener = onReloadListener ?: detachedRetryListener
        }
    }

    /**
     * 移除LoadService对重试监听的引用，并清空缓存的状态view
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener must be a LoadService, or this cast throws. The retry listener is cleared
        // while detached and kept here, so the status views inflated after a reattach retry too.
        onDetachedListener?.run {
            detachedRetryListener = (this as LoadService).onReloadListener
            onReloadListener = null
        }
        // After this, the next showStatus inflates a new view for each status.
        statusViewMap.clear()
    }

    /**
     * @param loadStatus BaseLoadStatus
     * @param msg        传递给status view的数据
     * @param listener   重试监听
     */
    fun showStatus(loadStatus: BaseLoadStatus, msg: String, imageResourcePlaceHolder: ResourceProvider, loadStatusType: LoadStatusType, listener: RetryListener?) {
        visibility = View.VISIBLE
        // 进行全部遍历，将所有的child都进行隐藏处理
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = View.GONE
        }
        // Views are cached by status class, so two instances of one class share a view.
        var view = statusViewMap[loadStatus.javaClass]
        if (view == null) {
            // add new status layout
            view = LayoutInflater.from(context).inflate(loadStatus.layoutId, null)
            // Retry is bound once, at inflation. The listener passed on later calls is not used
            // for a cached view.
            if (loadStatus.shouldBindRetry) {
                val retryViewId = loadStatus.retryViewId
                // A value of -1 makes the whole status view clickable.
                val reTryView = if (retryViewId != -1) {
                    view.findViewById<View>(retryViewId)
                } else {
                    view
                }
                reTryView.setOnClickListener(RetryClickListener(listener))
            }
            statusViewMap[loadStatus.javaClass] = view
        }
        // Reuse the child if it is already attached. Otherwise add it so that it fills the layout.
        if (view!!.parent == this) {
            view.visibility = View.VISIBLE
        } else {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(view, layoutParams)
        }
        // onShow runs on every display, whether the view is cached or new, so per-message updates
        // belong there.
        loadStatus.onShow(LoadStatusView(view, loadStatusType, imageResourcePlaceHolder), msg)
    }

    interface OnDetachedListener
    init {
        statusViewMap = HashMap<Class<out BaseLoadStatus>, View>()
    }
}
