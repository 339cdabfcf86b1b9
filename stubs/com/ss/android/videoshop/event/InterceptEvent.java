// Stand-in for the VideoShop player SDK (not served): a command that listeners may intercept.
package com.ss.android.videoshop.event;

public class InterceptEvent extends BaseEvent {
    public InterceptEvent(int code) {
        super(code);
    }
}
