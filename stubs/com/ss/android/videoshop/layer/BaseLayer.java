// Stand-in for the VideoShop player SDK (not served): a layer of views over a media view that reacts to the
// player's events (the codes it lists) and sends commands through its host.
package com.ss.android.videoshop.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.ss.android.videoshop.api.VideoStateInquirer;
import com.ss.android.videoshop.event.BaseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseLayer {
    private ActionDispatcherImpl host;
    private final Handler handler = new Handler(Looper.getMainLooper());

    void attach(ActionDispatcherImpl host) {
        this.host = host;
    }

    void detach() {
        this.host = null;
    }

    public ActionDispatcherImpl getHost() {
        return host;
    }

    /** The host, under the names some layers call it by. */
    public ActionDispatcherImpl getActionDispatcher() {
        return host;
    }

    public ActionDispatcherImpl getDispatcher() {
        return host;
    }

    public boolean isAttached() {
        return host != null;
    }

    public Context getContext() {
        return host == null ? null : host.touchParent().getContext();
    }

    public Handler getHandler() {
        return handler;
    }

    public VideoStateInquirer getVideoStateInquirer() {
        return host == null ? null : host.getVideoStateInquirer();
    }

    public int getLayerId() {
        return 0;
    }

    /** Layers are stacked by level, lowest first (the last one added on top). */
    public int getLayerLevel() {
        return getLayerId();
    }

    public int getLayerOrder() {
        return getLayerLevel();
    }

    public int getLayerVersion() {
        return 0;
    }

    public int getPriority() {
        return getLayerLevel();
    }

    public int getLayerType() {
        return getLayerId();
    }

    /** The event codes this layer is handed. */
    public ArrayList<Integer> getHandledEventCodes() {
        return new ArrayList<>();
    }

    public boolean handleEvent(BaseEvent event) {
        return false;
    }

    /** The views this layer adds to the host, with their layout parameters. */
    public List<Pair<View, RelativeLayout.LayoutParams>> createViews(Context context, LayoutInflater inflater) {
        return Collections.emptyList();
    }

    public Map<View, RelativeLayout.LayoutParams> createViews(Context context) {
        return null;
    }
}
