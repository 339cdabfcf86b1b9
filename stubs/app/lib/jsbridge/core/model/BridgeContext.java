package app.lib.jsbridge.core.model;

import android.app.Activity;

/**
 * Stand-in for the JS bridge SDK: the context of one call from a page (where it came from, and
 * how to answer it).
 */
public interface BridgeContext {

    Activity getActivity();

    /** Sends the result of the call back to the page (once; later answers are dropped). */
    void respond(BridgeResult result);
}
