// Stand-in for the VideoShop player SDK (not served): what a media view reports to its listeners.
// Every callback has an empty default, so a listener overrides only what it needs.
package com.ss.android.videoshop.api;

import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.entity.PlayEntity;
import com.ss.android.videoshop.event.InterceptEvent;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.utils.Error;

public interface VideoStateListener {
    default void onEngineCreated(VideoStateInquirer vb, PlayEntity entity) {}
    default void onPrepare(VideoStateInquirer vb, PlayEntity entity) {}
    default void onPreload(VideoStateInquirer vb, PlayEntity entity) {}
    default void onVideoPrepared(VideoStateInquirer vb, PlayEntity entity) {}
    default void onVideoStart(VideoStateInquirer vb, PlayEntity entity, VideoContext videoContext, boolean a, int b, boolean c, boolean d) {}
    default void onRenderStart(VideoStateInquirer vb, PlayEntity entity) {}
    default void onPlaybackStateChanged(VideoStateInquirer vb, PlayEntity entity, int playbackState) {}
    default void onPlayStateChanged(VideoStateInquirer vb, PlayEntity entity, boolean playing) {}
    default void onVideoPause(VideoStateInquirer vb, PlayEntity entity) {}
    default void onVideoPaused(VideoStateInquirer vb, PlayEntity entity) {}
    default void onVideoResumed(VideoStateInquirer vb, PlayEntity entity) {}
    default void onVideoCompleted(VideoStateInquirer vb, PlayEntity entity) {}
    default void onVideoLoaded(VideoStateInquirer vb, PlayEntity entity) {}
    default void onBufferingUpdate(VideoStateInquirer vb, PlayEntity entity, int percent) {}
    default void onBufferProgress(VideoStateInquirer vb, PlayEntity entity, int a, int b) {}
    default void onLoadingChanged(VideoStateInquirer vb, PlayEntity entity, boolean loading) {}
    default void onVideoSizeChanged(VideoStateInquirer vb, PlayEntity entity, int width, int height) {}
    default void onPlayProgressChanged(VideoStateInquirer vb, PlayEntity entity, long position) {}
    default void onProgressUpdate(VideoStateInquirer vb, PlayEntity entity, long position) {}
    default void onProgressDrag(VideoStateInquirer vb, PlayEntity entity, int position) {}
    default void onSeekTo(VideoStateInquirer vb, PlayEntity entity, int position) {}
    default void onResolutionChanging(VideoStateInquirer vb, PlayEntity entity, Resolution resolution, int a) {}
    default void onResolutionChanged(VideoStateInquirer vb, PlayEntity entity, Resolution resolution, boolean byUser) {}
    default void onSpeedChanged(VideoStateInquirer vb, PlayEntity entity, int speedPercent) {}
    default void onMuteChanged(VideoStateInquirer vb, PlayEntity entity, boolean mute) {}
    default void onVolumeChanged(VideoStateInquirer vb, PlayEntity entity, int volume) {}
    default void onLockChanged(VideoStateInquirer vb, PlayEntity entity, int lock) {}
    default void onFullScreenChanged(VideoStateInquirer vb, PlayEntity entity, boolean full, int a, boolean b, boolean c) {}
    /**
     * The two intercept callbacks are the only ones that return a value, and both defaults give
     * false.
     */
    default boolean onInterceptFullScreen(VideoStateInquirer vb, PlayEntity entity, boolean full, int a, boolean b) { return false; }
    default boolean onInterceptVideoEvent(VideoStateInquirer vb, PlayEntity entity, InterceptEvent event) { return false; }
    default void onOrientationChanged(VideoStateInquirer vb, PlayEntity entity, int orientation) {}
    default void onPlayError(VideoStateInquirer vb, PlayEntity entity, Error error) {}
    default void onError(VideoStateInquirer vb, PlayEntity entity, Error error) {}
    default void onVideoStatusException(VideoStateInquirer vb, PlayEntity entity, int status) {}
    default void onRetry(VideoStateInquirer vb, PlayEntity entity) {}
    default void onReplay(VideoStateInquirer vb, PlayEntity entity) {}
    default void onScreenTap(VideoStateInquirer vb, PlayEntity entity) {}
    default void onBackPressed(VideoStateInquirer vb, PlayEntity entity) {}
    default void onCoverShow(VideoStateInquirer vb, PlayEntity entity) {}
    default void onCoverHide(VideoStateInquirer vb, PlayEntity entity) {}
    default void onSurfaceCreated(VideoStateInquirer vb, PlayEntity entity) {}
    default void onSurfaceDestroyed(VideoStateInquirer vb, PlayEntity entity) {}
}
