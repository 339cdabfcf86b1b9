// Stand-in for the VideoShop player SDK (not served): per screen (context), the media view that plays now.
package com.ss.android.videoshop.context;

import android.content.Context;
import android.view.View;
import com.ss.android.videoshop.mediaview.SimpleMediaView;
import com.ss.ttvideoengine.TTVideoEngine;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class VideoContext {
    private static final Map<Context, VideoContext> contexts = new WeakHashMap<>();

    private WeakReference<SimpleMediaView> current = new WeakReference<>(null);

    /** The video context of this screen (made on first use); null for a null context. */
    public static synchronized VideoContext a(Context context) {
        if (context == null) return null;
        VideoContext vc = contexts.get(context);
        if (vc == null) {
            vc = new VideoContext();
            contexts.put(context, vc);
        }
        return vc;
    }

    public void setCurrent(SimpleMediaView view) {
        current = new WeakReference<>(view);
    }

    public SimpleMediaView getCurrent() {
        return current.get();
    }

    /** Whether this view is the one that plays now. */
    public boolean b(View view) {
        return view != null && view == current.get();
    }

    /** Mutes or unmutes the view that plays now. */
    public void h(boolean mute) {
        SimpleMediaView view = current.get();
        if (view != null) view.setMute(mute);
    }

    /** The engine of the view that plays now, or null. */
    public TTVideoEngine m() {
        SimpleMediaView view = current.get();
        return view == null ? null : view.getVideoEngine();
    }
}
