// Stand-in for the TTVideoEngine SDK's preload task callback (com.ss.ttvideoengine), not served.
package com.ss.ttvideoengine;

public interface IPreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
