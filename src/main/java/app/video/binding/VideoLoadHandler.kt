/*
 * Turns video player callbacks into LoadEvents and dispatches them to VideoLoadStateMachine on a
 * dedicated HandlerThread, so the machine is driven from one thread. onStateTransition reacts to
 * each change: it replaces the timer when a timed state is left, schedules TimeoutEvents, picks a
 * resolution on Playing, and reports to VideoLoadListener through AppExecutors.runOnMainThread.
 * error and statusCode are stored on the handler thread before an ErrorEvent and cleared on
 * Stopped, Seeking, Completed or Closed.
 */
package app.video.binding

import android.os.Handler
import android.os.HandlerThread
import app.video.widgets.LoadingConfig
import app.video.widgets.VideoConfig
import app.video.control.layer.EmptyVideoListener
import app.media.headset.ResolutionComparator
import app.common.threads.AppExecutors
import com.bytedance.common.utility.Logger
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.utils.Error
import commons.util.CollectionUtils
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.entity.PlayEntity
import java.util.Timer
import java.util.TimerTask

class VideoLoadHandler(
    val loadingConfig: LoadingConfig?,
    val mListener: VideoLoadListener,
    val config: VideoConfig,
    val resolution: Resolution?): EmptyVideoListener(), LoadEventSink, StateTransitionDispatcher {

    /**
     * Holds the status from onVideoStatusException, which is reported together with error and then
     * cleared on entering Stopped or Seeking.
     */
    var statusCode: Int? = null
    var error: Error? = null
    /**
     * Built on the first getLoadStateMachine call, with this handler as its LoadEventSink.
     */
    val machineLazy: Lazy<VideoLoadStateMachine> = CollectionUtils.lazy { VideoLoadStateMachine(this@VideoLoadHandler) }
    val handler: Handler
    /**
     * Reassigned by onStateTransition, since a cancelled java.util.Timer can never schedule again.
     */
    var timer: Timer = Timer("VideoLoadHandler")
    /**
     * Preparing timeout in seconds, which is 0 without a loadingConfig, and a 0 delay makes the
     * TimerTask run almost at once.
     */
    val preloadSeconds: Int = loadingConfig?.initialLoadingMaxTime ?: 0
    /**
     * Buffering and Failed wait bufferSeconds minus preloadSeconds, so 10 and 3 give 7000 ms.
     * bufferSeconds must not be below preloadSeconds, because Timer.schedule throws
     * IllegalArgumentException on a negative delay.
     */
    val bufferSeconds: Int = loadingConfig?.loadingMaxTime ?: 0
    var currentResolution: Resolution? = null
    val handlerThread = HandlerThread("handler-thread-VideoLoadHandler")

    /**
     * This runs after handlerThread's initializer because Kotlin initializes in declaration order,
     * and the thread must be started before its looper is read, since HandlerThread.getLooper
     * returns null for a thread not yet started.
     */
    init {
        currentResolution = resolution
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    fun getLoadStateMachine()
            : VideoLoadStateMachine = machineLazy.value

    override fun onPrepare(
        inquirer: VideoStateInquirer,
        entity: PlayEntity
    ) {
        handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.PrepareEvent.instance) })
    }

    /**
     * Dispatches the same PrepareEvent as onPrepare, so the machine cannot tell a preload from a
     * prepare.
     */
    override fun onPreload(
        inquirer: VideoStateInquirer,
        entity: PlayEntity
    ) {
        handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.PrepareEvent.instance) })
    }

    override fun onError(
        inquirer: VideoStateInquirer,
        entity: PlayEntity,
        error: Error) {
        Logger.d("zhy-VideoLoadHandler", "onError")
        // error is written inside the posted runnable, so it is set on the handler thread right
        // before ErrorEvent is dispatched, in order with the other posts.
        handler.post(Runnable {
            this.error = error
            getLoadStateMachine().dispatch(LoadEvent.ErrorEvent.instance)
        })
    }

    override fun onPlaybackStateChanged(
        inquirer: VideoStateInquirer,
        entity: PlayEntity,
        playbackState: Int
    ) {
        // Only state 3 changes anything; 0, 1 and 2 only log, and any other value is ignored.
        when (playbackState) {
            0 -> {
                Logger.d("zhy-VideoLoadHandler", "onPlaybackStateChanged stopped")
            }

            1 -> {
                Logger.d("zhy-VideoLoadHandler", "onPlaybackStateChanged playing")
            }

            2 -> {
                Logger.d("zhy-VideoLoadHandler", "onPlaybackStateChanged paused")
            }

            3 -> {
                Logger.d("zhy-VideoLoadHandler", "onPlaybackStateChanged error")
                handler.post {
                    this.error = Error(
                        "kTTVideoErrorDomainVideoOwnPlayer",
                        -10000
                    )
                    getLoadStateMachine().dispatch(LoadEvent.ErrorEvent.instance)
                }
            }
        }
    }

    override fun onSeekTo(
        inquirer: VideoStateInquirer,
        entity: PlayEntity,
        position: Int
    ) {
        // A seek reaches the machine as BufferingEvent, which from Idle leads to Preparing.
        handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.BufferingEvent.instance) })
    }

    override fun onReplay(
        inquirer: VideoStateInquirer,
        entity: PlayEntity
    ) {
        handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.StopEvent.instance) })
    }

    override fun onRetry(
        inquirer: VideoStateInquirer,
        entity: PlayEntity
    ) {
        handler.post { getLoadStateMachine().dispatch(LoadEvent.ResetEvent.instance) }
    }

    override fun onVideoStatusException(
        inquirer: VideoStateInquirer,
        entity: PlayEntity,
        status: Int
    ) {
        Logger.d("zhy-VideoLoadHandler", "onVideoStatusException")
        handler.post(
            Runnable {
                statusCode = status
                getLoadStateMachine().dispatch(LoadEvent.ErrorEvent.instance)
            })
    }

    /**
     * Resets timers when a timed state is left, then runs the entry work for newState, then shows
     * loading.
     */
    override fun onStateTransition(oldState: LoadState, newState: LoadState) {
        // Cancelling drops any timeout still pending from the timed state just left, so its
        // TimerTask won't run after that state is gone.
        if (oldState == LoadState.PreparingState.instance || oldState == LoadState.FailedState.instance || oldState == LoadState.BufferingState.instance) {
            timer.cancel()
            timer.purge()
            timer = Timer("VideoLoadHandler")
        }
        if (newState == LoadState.PreparingState.instance) {
            // The TimerTask runs on the Timer's own thread, so it posts TimeoutEvent back to the
            // handler thread; a preloadSeconds of 5, for example, gives a 5000 ms delay.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.TimeoutEvent.instance) })
                }
            }, preloadSeconds * 1000L)
        } else if (newState == LoadState.PlayingState.instance) {
            // A resolution is chosen only when a current resolution is known and the video model
            // lists supported resolutions.
            var selectedResolution: Resolution? = null
            if (currentResolution != null) {
                val model = config.videoModel
                val resolutions = model?.videoModel?.supportResolutions
                resolutions?.let {
                    val resolutions1: MutableList<Resolution> = mutableListOf();
                    // Auto is excluded, so only concrete resolutions are sorted and picked.
                    for (res in it) {
                        if (res != Resolution.Auto) {
                            resolutions1.add(res)
                        }
                    }
                    CollectionUtils.sortWith(resolutions1, ResolutionComparator())
                    val resolutions2: Array<Resolution> = resolutions1.toTypedArray()
                    val res1: Resolution? = CollectionUtils.selectOrNull(resolutions2);
                    // If there is no pick, or the pick equals the current resolution,
                    // selectedResolution stays null.
                    if (res1 != null && res1 != currentResolution) {
                        selectedResolution = res1
                    }
                }
            }
            if (selectedResolution != null) {
                // selectedResolution is assigned inside the let lambda, so Kotlin cannot
                // smart-cast it, and the val copy gives the Runnable a non-null value.
                val selectedResolutionF = selectedResolution!!
                // This main-thread update and the PlayEvent posted below to the handler thread run
                // on different threads, with no ordering between them.
                AppExecutors.runOnMainThread(Runnable {
                    mListener.onResolutionChanged(selectedResolutionF)
                    currentResolution = selectedResolutionF
                })
                val playAction = LoadAction(1, this);
                handler.post(playAction)
            } else {
                // Without a resolution change, PauseEvent is dispatched instead.
                val pauseAction = LoadAction(2, this)
                handler.post(pauseAction)
            }
        } else if(newState == LoadState.BufferingState.instance) {
            timer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.TimeoutEvent.instance) })
                }
            }, (bufferSeconds - preloadSeconds) * 1000L)
        } else if(newState == LoadState.FailedState.instance) {
            timer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(Runnable { getLoadStateMachine().dispatch(LoadEvent.TimeoutEvent.instance) })
                }
            }, (bufferSeconds - preloadSeconds) * 1000L)
        } else if (newState == LoadState.StoppedState.instance || newState == LoadState.SeekingState.instance) {
            // The values are copied and cleared before posting, so the main-thread report keeps
            // them while the handler thread starts clean for the next error.
            val reportedError = error
            val reportedStatusCode = statusCode
            error = null
            statusCode = null
            AppExecutors.runOnMainThread(Runnable { mListener.onLoadError(reportedError, reportedStatusCode) })
        }
        else if (newState == LoadState.CompletedState.instance) {
            // Completed and Closed discard any stored error without reporting it, and their
            // listener calls go through LoadAction 4 and 5.
            error = null
            statusCode = null
            AppExecutors.runOnMainThread(LoadAction(4, this))
        } else if (newState == LoadState.ClosedState.instance) {
            error = null
            statusCode = null
            AppExecutors.runOnMainThread(LoadAction(5, this))
        }

        // This check is separate from the chain above, so Preparing, Failed and Buffering get both
        // their timer and onLoadStarted, while Retry gets only onLoadStarted.
        if (newState == LoadState.PreparingState.instance || newState == LoadState.FailedState.instance
            || newState == LoadState.BufferingState.instance || newState == LoadState.RetryState.instance) {
            AppExecutors.runOnMainThread(LoadAction(0, this))
        }
    }

    /**
     * Runnable keyed by action code, and target must be a VideoLoadHandler or the cast throws
     * ClassCastException. Codes 1 and 2 dispatch events and are posted to the handler thread, 0, 4
     * and 5 call the listener on the main thread, and any code outside 0 to 5 throws
     * NullPointerException.
     */
    class LoadAction(val action: Int, val target: Any): Runnable {

        override fun run() {
            when (action) {
                0 -> (target as VideoLoadHandler).mListener.onLoadStarted()
                1 -> (target as VideoLoadHandler).getLoadStateMachine().dispatch(LoadEvent.PlayEvent.instance)
                2 -> (target as VideoLoadHandler).getLoadStateMachine().dispatch(LoadEvent.PauseEvent.instance)
                // Code 3 clears error and statusCode after reporting; for 4 and 5 onStateTransition
                // clears them on the handler thread.
                3 -> {
                    (target as VideoLoadHandler).mListener.onLoadError((target as VideoLoadHandler).error, (target as VideoLoadHandler).statusCode)
                    (target as VideoLoadHandler).error = null
                    (target as VideoLoadHandler).statusCode = null
                }
                4 -> {
                    (target as VideoLoadHandler).mListener.onLoadCompleted()
                }
                5 -> {
                    (target as VideoLoadHandler).mListener.onLoadReady()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
