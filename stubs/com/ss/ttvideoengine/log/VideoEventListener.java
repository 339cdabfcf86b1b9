// Stand-in for the TTVideoEngine SDK's event log callback (com.ss.ttvideoengine.log.VideoEventListener), not served.
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
    void onEvent();

    void onEventV2(String eventName);
}
