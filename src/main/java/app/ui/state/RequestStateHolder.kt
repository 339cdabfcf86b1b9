package app.ui.state

import a.r.a.track.PageInfo
import a.r.a.track.TrackedEntry
import a.r.a.track.Trackable
import java.lang.ref.WeakReference

interface RequestStateHolder : Trackable {
    abstract override fun getPage(): PageInfo?
    abstract override fun isEnabled(): Boolean
    /**
     * Nullable, so null is a third state besides true and false.
     */
    abstract fun isReady(): Boolean?
    abstract fun getState(): TrackedEntry
    abstract fun getPendingState(): PageInfo?
    abstract fun getLiveState(): PageInfo?
    abstract fun subscribe(tracked: PageInfo)
    abstract fun unsubscribe(tracked: PageInfo)
    abstract fun dispatchPending()
    abstract fun reset()
    /**
     * The callback is held weakly, so this holder does not keep it alive.
     */
    abstract fun setCallback(callback: WeakReference<Trackable>)
    abstract fun setRefreshing(isRefreshing: Boolean?)
}
