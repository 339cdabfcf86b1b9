// Stand-in for the TTVideoEngine SDK's debug HUD (com.ss.ttvideoengine.debug.DebugTools), not served:
// while started it shows the engine's state, position and duration in the HUD view, if that view is a TextView
// or holds one.
package com.ss.ttvideoengine.debug;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ss.ttvideoengine.TTVideoEngine;

public class DebugTools {
    public static boolean DEBUG = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTVideoEngine engine;
    private View hud;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            TextView text = findText(hud);
            if (text != null && engine != null) {
                text.setText("state " + engine.getPlaybackState() + "  " + engine.getCurrentPlaybackTime()
                        + "/" + engine.getDuration() + " ms  " + engine.getCurrentResolution());
            }
            handler.postDelayed(this, 500);
        }
    };

    public void setVideoEngine(TTVideoEngine engine) {
        this.engine = engine;
    }

    public void setInfoHudView(View view) {
        this.hud = view;
    }

    public void start() {
        if (!DEBUG || running) return;
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
