// Stand-in for the VideoShop player SDK (com.ss.android.videoshop), which is not served: an event that the
// player host sends to its layers.
package com.ss.android.videoshop.event;

public class BaseEvent {
    private final int code;

    public BaseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + code + ")";
    }
}
