/*
 * Places a status layer next to a target view and switches between the two. The constructor copies
 * the registered type-to-class and class-to-instance maps, then inserts a LoadLayout into the
 * target's parent right after the target, using the target's layout params. The show methods
 * resolve a type to its class and the class to its status instance, let the LoadLayout display it,
 * and hide the target. LoadLayout reads and clears onReloadListener as it detaches and reattaches,
 * so that field is shared with it.
 */
package app.loadsir.core

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import app.loadsir.listener.RetryListener
import app.loadsir.resource.EmptyViewProvider
import app.loadsir.resource.ResourceProvider

class LoadService internal constructor(private val targetView: View, listener: RetryListener, registry_loadStatusClassMap: HashMap<LoadStatusType, Class<out BaseLoadStatus>>, registry_loadStatusMap: HashMap<Class<out BaseLoadStatus>, BaseLoadStatus>) : Status, LoadLayout.OnDetachedListener {

    private val loadStatusMap: HashMap<Class<out BaseLoadStatus>, BaseLoadStatus>
    private val loadStatusClassMap: HashMap<LoadStatusType, Class<out BaseLoadStatus>> = HashMap()
    var resourcePlaceHolder: ResourceProvider = EmptyViewProvider()

    var onReloadListener: RetryListener? = null
    private lateinit var loadLayout: LoadLayout
    private var inLinearLayout = false
    fun showContent() {
        loadLayout.hide()
        targetView.visibility = View.VISIBLE
    }

    /**
     * Throws for a type with no registered class, so showNetError and showLoading fail before
     * anything is shown or hidden.
     */
    fun getLoadStatusClass(type: LoadStatusType): Class<out BaseLoadStatus> =
        loadStatusClassMap[type] ?: throw IllegalArgumentException(
            "you must register LoadStatus in Application"
        )

    fun showNetError(msg: String) {
        showStatus(getLoadStatusClass(LoadStatusType.NET_ERROR), msg, LoadStatusType.NET_ERROR)
    }

    fun showLoading(msg: String) {
        showStatus(getLoadStatusClass(LoadStatusType.LOADING), msg, LoadStatusType.LOADING)
    }

    /**
     * Updates only this instance's copies; the registry maps copied in the constructor stay
     * unchanged.
     */
    fun register(type: LoadStatusType, status: BaseLoadStatus) {
        loadStatusClassMap[type] = status.javaClass
        loadStatusMap[status.javaClass] = status
    }

    fun showStatus(clazz: Class<out BaseLoadStatus>, msg: String, type: LoadStatusType) {
        val status = loadStatusMap[clazz]
        status?.let {
            loadLayout.showStatus(it, msg, resourcePlaceHolder, type, onReloadListener)
        }
        // A LinearLayout still reserves room for an INVISIBLE child, which would push the status
        // layer below the target's empty slot; GONE frees that space.
        if (inLinearLayout) {
            targetView.visibility = View.GONE
        } else {
            targetView.visibility = View.INVISIBLE
        }
    }

    init {
        this.loadStatusClassMap.putAll(registry_loadStatusClassMap)
        this.loadStatusMap = HashMap()
        this.loadStatusMap.putAll(registry_loadStatusMap)
        onReloadListener = listener
        val parent = targetView.parent as? ViewGroup ?: throw IllegalArgumentException("targetView must has parent")
        // ScrollView and NestedScrollView accept only one direct child, so adding the status layer
        // as a sibling would fail.
        require(!(parent is ScrollView || parent is NestedScrollView)) { "not support ScrollView" }
        if (!::loadLayout.isInitialized || loadLayout.parent == null) {
            val context = parent.context
            val index = (0 until parent.childCount).firstOrNull { parent.getChildAt(it) == targetView } ?: 0
            loadLayout = LoadLayout(context)
            loadLayout.setOnDetachedListener(this)
            val tlp = targetView.layoutParams
            // 默认无状态显示view的可见表现类型为GONE
            loadLayout.hide()
            parent.addView(loadLayout, index + 1, tlp)
            inLinearLayout = parent is LinearLayout
        }
    }
}
