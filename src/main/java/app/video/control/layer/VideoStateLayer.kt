/*
 * Tracks a video layer's playback flags by mapping incoming code events onto them: prepared,
 * paused, loading, completed, error and render started. handleEvent casts each non-null event to
 * CodeEvent, switches on its code and calls the protected setters. Each setter logs the old and
 * new value, stores the new one and calls onStateChanged. Subclasses react by overriding
 * onStateChanged, which fires once per setter call. As a result, one event can trigger it up to
 * five times, and each call before the last sees partly updated flags.
 */
package app.video.control.layer

import com.bytedance.common.utility.Logger
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.layer.BaseLayer
import java.util.ArrayList

private const val TAG = "VideoStateLayer"

/**
 * 收集视频的状态
 */
abstract class VideoStateLayer : BaseLayer() {

    /**
     * Starts false and is only ever set to true, by code 111. Nothing here resets it.
     */
    private var isPrepared = false
    private var isPaused = true
    /**
     * The public flags can be read from outside but change only through the protected setters.
     */
    var isLoading = true
        private set
    var isCompleted = false
        private set
    var isError = false
        private set
    private var isRenderStarted = false

    // The flags under the names the layers read them by.
    val prepared get() = isPrepared
    val paused get() = isPaused
    val completed get() = isCompleted
    val error get() = isError
    val loading get() = isLoading

    /**
     * Builds a new list on each call naming the thirteen codes that handleEvent branches on. Keep
     * this list and the when branches in step when adding or removing a code.
     */
    override fun getHandledEventCodes(): ArrayList<Int> {
        val handleEventCodes = ArrayList<Int>()
        handleEventCodes.add(102)
        handleEventCodes.add(105)
        handleEventCodes.add(104)
        handleEventCodes.add(106)
        handleEventCodes.add(10009)
        handleEventCodes.add(100010)
        handleEventCodes.add(100011)
        handleEventCodes.add(111)
        handleEventCodes.add(109)
        handleEventCodes.add(107)
        handleEventCodes.add(101)
        handleEventCodes.add(112)
        handleEventCodes.add(202)
        return handleEventCodes
    }

    /**
     * Each setter assigns and notifies even when the value is unchanged, so repeated events still
     * reach onStateChanged.
     */
    protected fun setCompleted(completed: Boolean) {
        Logger.i(TAG, "isCompleted $isCompleted  ->  $completed")
        isCompleted = completed
        onStateChanged()
    }

    protected fun setError(error: Boolean) {
        Logger.i(TAG, "isError $isError  ->  $error")
        isError = error
        onStateChanged()
    }

    protected fun setLoading(loading: Boolean) {
        Logger.i(TAG, "isLoading $isLoading  ->  $loading")
        isLoading = loading
        onStateChanged()
    }

    protected fun setPaused(paused: Boolean) {
        Logger.i(TAG, "isPaused $isPaused  ->  $paused")
        isPaused = paused
        onStateChanged()
    }

    protected fun setRenderStarted(start: Boolean) {
        Logger.i(TAG, "isRenderStarted $isRenderStarted  ->  $start")
        isRenderStarted = start
        onStateChanged()
    }

    /**
     * Hook for subclasses, called after every flag write. The base does nothing.
     */
    protected open fun onStateChanged() {
    }

    /**
     * Returns true when the code has a branch, and false for a null event or an unlisted code. An
     * event that is not a CodeEvent throws ClassCastException at the cast.
     */
    override fun handleEvent(event: BaseEvent?): Boolean {
        if (event == null) {
            return false
        }
        when ((event as CodeEvent).code) {
            // The prepared flag is written directly rather than through a setter, but it still
            // logs and notifies.
            111 -> {
                Logger.i(TAG, "isPrepared $isPrepared  ->  true")
                isPrepared = true
                onStateChanged()
            }
            112 ->
                setRenderStarted(true)
            104 -> {
                // Requires videoStateInquirer to be a VideoPlayState or null; paused is cleared
                // unless it reports playing.
                if ((videoStateInquirer as VideoPlayState?)?.isPlaying != true) {
                    setPaused(false)
                }
            }
            // Resets every flag except prepared to an idle pattern: paused, not loading, no error,
            // not completed, render not started.
            101 -> {
                setCompleted(false)
                setPaused(true)
                setLoading(false)
                setError(false)
                setRenderStarted(false)
            }
            // Only pauses. Loading, error and completion keep their current values.
            106 -> {
                setPaused(true)
            }
            // Clears completed, paused, loading and error. Render-started is left unchanged.
            105 -> {
                setCompleted(false)
                setPaused(false)
                setLoading(false)
                setError(false)
            }
            // Not paused but loading, with completion and error cleared.
            100011 -> {
                setPaused(false)
                setLoading(true)
                setCompleted(false)
                setError(false)
            }
            // Completed and paused, with loading and error cleared.
            102 -> {
                setCompleted(true)
                setPaused(true)
                setLoading(false)
                setError(false)
            }
            // Paused and loading at once, with completion and error cleared.
            202 -> {
                setCompleted(false)
                setPaused(true)
                setLoading(true)
                setError(false)
            }
            // Codes 107 and 109 touch only the loading flag: 107 sets it and 109 clears it.
            107 -> {
                setLoading(true)
            }
            109 -> {
                setLoading(false)
            }
            // Both codes lead to the error state: paused, not loading and not completed.
            10009, 100010 -> {
                setPaused(true)
                setLoading(false)
                setCompleted(false)
                setError(true)
            }
            else -> {
                return false
            }
        }
        return true
    }
}
