/*
 * Implements every callback of VideoStateListener with an empty body, so a subclass can override
 * only the events it needs and inherit silent defaults for the rest. The Unit callbacks ignore all
 * their arguments, and the two intercept callbacks return false. The class holds no fields, so
 * nothing depends on the order in which callbacks arrive.
 */
package app.video.control.layer

import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.utils.Error
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.api.VideoStateListener
import com.ss.android.videoshop.event.InterceptEvent
import com.ss.android.videoshop.entity.PlayEntity

/**
 * No-op implementation of [VideoStateListener].
 */
@Suppress("EmptyMethod")
open class EmptyVideoListener : VideoStateListener {
  override fun onEngineCreated(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onBufferingUpdate(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  override fun onVideoSizeChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int,
    i1: Int
  ) = Unit

  override fun onPlayProgressChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Long
  ) = Unit

  /**
   * Receives the VideoContext plus several flags and an int, and the default ignores all of them,
   * so a subclass must read them itself if the start details matter.
   */
  override fun onVideoStart(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    videoContext: VideoContext,
    z: Boolean,
    i: Int,
    z2: Boolean,
    z3: Boolean
  ) = Unit

  /**
   * The changing and changed callbacks both do nothing by default, so a subclass that overrides
   * only one of them sees just half of a resolution switch.
   */
  override fun onResolutionChanging(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    resolution: Resolution,
    i: Int
  ) = Unit

  override fun onResolutionChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    resolution: Resolution,
    z: Boolean
  ) = Unit

  override fun onPlayError(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    error: Error
  ) = Unit

  override fun onPlayStateChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    z: Boolean
  ) = Unit

  override fun onFullScreenChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    z: Boolean,
    i: Int,
    z2: Boolean,
    z3: Boolean
  ) = Unit

  /**
   * Always returns false without reading the event. Besides onInterceptFullScreen, this is the
   * only default here that yields something other than Unit.
   */
  override fun onInterceptVideoEvent(
    innerVideoFactoryImpl: VideoStateInquirer,
    playEntity: PlayEntity,
    videoEvent: InterceptEvent
  ) = false

  /**
   * Also returns false in every case, whatever the flags and the int are.
   */
  override fun onInterceptFullScreen(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    z: Boolean,
    i: Int,
    z2: Boolean
  ) = false

  override fun onSeekTo(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  override fun onBufferProgress(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int,
    i1: Int
  ) = Unit

  override fun onProgressUpdate(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Long
  ) = Unit

  override fun onLoadingChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    z: Boolean
  ) = Unit

  override fun onSpeedChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  override fun onMuteChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    z: Boolean
  ) = Unit

  override fun onVideoPaused(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onVolumeChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  override fun onVideoResumed(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onLockChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  /**
   * Retry and replay are separate callbacks, and each is a no-op by default.
   */
  override fun onRetry(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onProgressDrag(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  override fun onReplay(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onOrientationChanged(
    vb: VideoStateInquirer,
    playEntity: PlayEntity,
    i: Int
  ) = Unit

  override fun onScreenTap(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onBackPressed(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onVideoLoaded(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onCoverShow(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onCoverHide(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  /**
   * Surface creation and destruction are both ignored, so a subclass that tracks the surface has
   * to override the two together.
   */
  override fun onSurfaceCreated(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit

  override fun onSurfaceDestroyed(
    vb: VideoStateInquirer,
    playEntity: PlayEntity
  ) = Unit
}
