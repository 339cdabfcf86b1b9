package app.ui.state

import a.r.a.track.PageInfo
import a.r.a.track.TrackedEntry
import a.r.a.track.Trackable
import java.lang.ref.WeakReference

interface RequestStateHolder : Trackable {
    abstract override val page: PageInfo
    abstract override val isEnabled: Boolean
    /**
     * Nullable, so null is a third state besides true and false.
     */
    abstract val isReady: Boolean?
    abstract val state: TrackedEntry
    abstract val pendingState: PageInfo
    abstract val liveState: PageInfo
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
