// Stand-in for the VideoShop player SDK (not served): the play-progress event (code 200) with the current
// position and the duration, in milliseconds.
package com.ss.android.videoshop.event;

public class ProgressEvent extends CodeEvent {
    private final long current;
    private final long duration;

    public ProgressEvent(long current, long duration) {
        super(PROGRESS, current);
        this.current = current;
        this.duration = duration;
    }

    public long getCurrent() {
        return current;
    }

    public long getDuration() {
        return duration;
    }
}
