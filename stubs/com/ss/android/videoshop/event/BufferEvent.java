// Stand-in for the VideoShop player SDK (not served): the buffer-update event (code 108) with the buffered
// share of the video, 0 to 100.
package com.ss.android.videoshop.event;

public class BufferEvent extends CodeEvent {
    private final int secondary;

    public BufferEvent(int secondary) {
        super(BUFFER_UPDATE, secondary);
        this.secondary = secondary;
    }

    public int getSecondary() {
        return secondary;
    }
}
