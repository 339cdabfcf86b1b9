// Stand-in for the TTVideoEngine SDK's seek callback (com.ss.ttvideoengine.SeekCompletionListener), not served.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
