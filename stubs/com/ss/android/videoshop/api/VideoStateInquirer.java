// Stand-in for the VideoShop player SDK (not served): read-only view of a player's state.
package com.ss.android.videoshop.api;

public interface VideoStateInquirer {
    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    int getDuration();

    int getCurrentPosition();

    /** The play position in milliseconds, as the gesture layer reads it. */
    default int getProgress() {
        return getCurrentPosition();
    }

    default boolean isFullScreen() {
        return false;
    }
}
