package app.ui.state;

import a.r.a.track.PageInfo;
import a.r.a.track.TrackedEntry;
import a.r.a.track.Trackable;
import java.lang.ref.WeakReference;

/** Java, so Kotlin pages read its getters as properties (liveState, pendingState, state). */
public interface RequestStateHolder extends Trackable {
    /**
     * Nullable, so null is a third state besides true and false.
     */
    Boolean isReady();

    TrackedEntry getState();

    PageInfo getPendingState();

    PageInfo getLiveState();

    void subscribe(PageInfo tracked);

    void unsubscribe(PageInfo tracked);

    void dispatchPending();

    void reset();

    /**
     * The callback is held weakly, so this holder does not keep it alive.
     */
    void setCallback(WeakReference<Trackable> callback);

    void setRefreshing(Boolean isRefreshing);
}
