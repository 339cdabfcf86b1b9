// Stand-in for the VideoShop player SDK (not served): the command to switch to another resolution.
package com.ss.android.videoshop.command;

import com.ss.ttvideoengine.Resolution;

public class ResolutionEvent extends VideoEvent {
    public final String tag;
    public final boolean byUser;
    public Resolution resolution;

    public ResolutionEvent(String tag, boolean byUser) {
        super(RESOLUTION);
        this.tag = tag;
        this.byUser = byUser;
    }
}
