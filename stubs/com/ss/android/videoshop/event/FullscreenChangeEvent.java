// Stand-in for the VideoShop player SDK (not served): full screen entered or left.
package com.ss.android.videoshop.event;

public class FullscreenChangeEvent extends CodeEvent {
    public final boolean fullscreen;

    public FullscreenChangeEvent(boolean fullscreen) {
        super(FULLSCREEN_CHANGE, fullscreen);
        this.fullscreen = fullscreen;
    }

    public boolean isFullScreen() {
        return fullscreen;
    }
}
