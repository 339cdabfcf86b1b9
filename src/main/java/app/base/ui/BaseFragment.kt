/*
 * Base fragment that inflates the subclass layout unless createCustomView supplies a view, logs
 * lifecycle and visibility changes, and acts as the same kind of tracking handler as BaseActivity.
 * RxJava disposables registered through addDisposable are disposed when the fragment stops. A
 * keyed disposable also disposes the one it replaces. showToast and the visibility check depend on
 * the context and view that exist once onCreateView has run.
 */
package app.base.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.ui.state.RequestStateHolder
import app.ui.toast.ToastUtils
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import a.r.a.track.TrackedEntry
import a.r.a.track.Trackable
import com.bytedance.common.utility.Logger
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import tracing.fps.FrameMonitor

abstract class BaseFragment : Fragment(),
    TrackHandler, RequestStateHolder, PageTrackable {

    /**
     * Captured in onCreateView and never cleared here; showToast falls back to the application
     * context while it is null.
     */
    internal var attachedContext: Context? = null
    internal var currentPage: PageInfo? = null
    internal var fromPage: PageInfo? = null
    private var pageHandler: TrackedEntry
    internal var visibleFlag: Boolean? = null
    /**
     * Holds disposables added with an empty key; duplicates and nulls are kept.
     */
    private val pendingDisposables: ArrayList<Disposable?> = arrayListOf()
    /**
     * Holds one disposable per non-empty key; adding under a key that is already present disposes
     * the old value first.
     */
    private val keyedDisposables: LinkedHashMap<String, Disposable?> = linkedMapOf()
    /**
     * FragmentScrollListener starts this while a list scrolls and stops it when the list is idle.
     */
    var frameMonitor: FrameMonitor? = null
    private var cachedViews: HashMap<Any, Any>? = null


    init {
        pageHandler = TrackedEntry(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        attachedContext = context
        // Logs the simple class name: the text after the last dot, or the whole name when it has
        // no dot.
        CommonUtils.logWithCaller("${javaClass.name.substring(javaClass.name.lastIndexOf('.') + 1)}------onFragmentCreated")
        val customView = createCustomView()
        // A non-null custom view takes priority, and getLayoutId is then not used for inflation.
        return customView ?: inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    override fun onStart() {
        super.onStart()
        val visible = isViewVisible()
        Logger.d("context-BaseFragment", "onStart, this:" + this + " " + visible)

    }

    open fun createCustomView(): View? {
        return null
    }

    fun getAttachedContext(): Context? {
        return attachedContext
    }

    override fun getState(): TrackedEntry {
        return pageHandler
    }

    override fun isReady(): Boolean? {
        return visibleFlag
    }

    override fun getLiveState(): PageInfo? {
        return currentPage
    }

    override fun getPendingState(): PageInfo? {
        return fromPage
    }

    override fun getPage(): PageInfo? {
        return getLiveState()
    }

    override fun getFromPage(): PageInfo? {
        return getPendingState()
    }

    override fun getStayTitle(): String {
        return "page_stay_time"
    }

    override fun getEventName(): String? {
        return null
    }

    override fun isRecorded(): Boolean {
        return true
    }

    override fun getNextHandler(): TrackHandler? {
        return null
    }

    override fun setCallback(reference: WeakReference<Trackable>) {
    }

    override fun reset() {
        CommonUtils.onPageStart(this)
    }

    override fun dispatchPending() {
        CommonUtils.reportStayTime(this)
    }

    /**
     * A null visibility counts as enabled, just as in BaseActivity.
     */
    override fun isEnabled(): Boolean {
        return isReady() ?: true
    }

    fun isViewVisible(): Boolean {
        val view = view ?: return false
        val rect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        return view?.getGlobalVisibleRect(rect) ?: false
    }

    /**
     * 回退栈为空时 finish Activity，否则弹出 FragmentManager 回退栈
     */
    fun popBackOrFinish() {
        // With no manager, the else branch runs and the null-safe call does nothing. Example: zero
        // back-stack entries finishes the activity, while one entry is popped.
        val fragmentManager = fragmentManager
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0) {
            val activity = getActivity()
            activity?.finish()
        } else {
            fragmentManager?.popBackStack()
        }
    }

    open fun shouldInterceptBack(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CommonUtils.logWithCaller("${javaClass.name.substring(javaClass.name.lastIndexOf('.') + 1)}------onFragmentDestroyView")
        clearCachedViews()
    }

    open fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onStop() {
        super.onStop()
        // Both kinds are disposed but stay in their collections; the isDisposed check skips
        // entries already disposed by an earlier stop.
        for (d in pendingDisposables) {
            if (d != null && !d.isDisposed) d.dispose()
        }
        for (d in keyedDisposables.values) {
            if (d != null && !d.isDisposed) d.dispose()
        }
        Logger.d("context-BaseFragment", "onStop, this:" + this + " " + isViewVisible())
    }

    override fun setPage(page: PageInfo) {
        subscribe(page)
    }

    override fun subscribe(page: PageInfo) {
        fromPage = page
    }

    override fun unsubscribe(page: PageInfo) {
        currentPage = page
    }

    override fun setSource(page: Trackable) {
        setCallback(WeakReference(page))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.d("context-BaseFragment", "setUserVisibleHint, isVisibleToUser:" + isVisibleToUser + ", this:" + this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d("context-BaseFragment", "onHiddenChanged, hidden:" + hidden + ", this:" + this)
    }

    fun showToast(content: String) {
        // Before onCreateView runs, attachedContext is null, so the application context is used.
        val ctx: Context = attachedContext ?: BaseApplication.appContext
        ToastUtils.show(ctx, content, 1)
    }

    fun addDisposable(key: String, disposable: Disposable?) {
        // Example: addDisposable("load", a) then addDisposable("load", b) disposes a and stores b,
        // while two calls with "" keep both.
        if (key.isEmpty()) {
            pendingDisposables.add(disposable)
        } else {
            keyedDisposables[key]?.dispose()
            keyedDisposables[key] = disposable
        }
    }

    /**
     * 上报埋点事件
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    fun trackEvent(eventName: String, params: Map<String, String>?) {
        val event = TrackEvent.of(eventName)
        // Null params sends the event with no extra fields; otherwise each entry is added as a
        // string.
        params?.forEach { (key, value) -> event.addString(key, value) }
        CommonUtils.dispatchEvent(this, event)
    }

    override fun handle(event: TrackEvent) {
        event.fromTrackable(this)
    }

    override fun setRefreshing(visible: Boolean?) {
        this.visibleFlag = visible
    }
}
