// Stand-in for the TTVideoEngine SDK's player callback (com.ss.ttvideoengine.VideoEngineListener), not served.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    default void onPrepare(TTVideoEngine engine) {}

    default void onPrepared(TTVideoEngine engine) {}

    default void onRenderStart(TTVideoEngine engine) {}

    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {}

    default void onLoadStateChanged(TTVideoEngine engine, int loadState) {}

    default void onBufferingUpdate(TTVideoEngine engine, int percent) {}

    default void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {}

    default void onStreamChanged(TTVideoEngine engine, int type) {}

    default void onCompletion(TTVideoEngine engine) {}

    default void onError(Error error) {}
}
