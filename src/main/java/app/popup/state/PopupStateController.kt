/*
 * Drives one activity's PopupStateMachine. Lifecycle and manager calls become events, and a
 * main-thread handler runs the timers that feed events back. After a show, a watcher polls the
 * popup every 500 ms and a timeout task may fire; whichever ends the popup dispatches FinishEvent.
 * Entering FinishedState schedules a RetryEvent one second later, which is cancelled if the
 * machine leaves that state first.
 */
package app.popup.state

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.StateEvent

class PopupStateController(internal val stateContext: PopupStateContext) : PopupListener, StateListener<State> {

    companion object {

        fun log(msg: String) {
            Log.d("PopState", msg)
        }

    }

    private val stateMachine = PopupStateMachine(stateContext)
    /**
     * Each controller gets its own handler, so removeCallbacksAndMessages(null) on it touches only
     * this controller's tasks.
     */
    internal val handler = Handler(Looper.getMainLooper())

    private val autoHideTask = Runnable {
        dispatch(StateEvent.RetryEvent)
    }

    /**
     * Set by PopupStateContext.show and cleared by clearCurrent; the tasks below compare against
     * it to ignore stale runs.
     */
    internal var currentRequest: RequestTag? = null
    internal var showWatcher: RequestShowWatcher? = null
    internal var timeoutTask: RequestTimeoutTask? = null

    init {
        // Registering in popupHandlers lets the context arm and cancel this controller's tasks
        // when popups change.
        stateMachine.machine.listeners.add(this)
        stateContext.popupHandlers.add(this)
    }

    fun notifyShown() {
        dispatch(StateEvent.CancelEvent)
    }

    fun notifyPaused() {
        dispatch(StateEvent.CheckEvent)
    }


    fun notifyResumed() {
        dispatch(StateEvent.BeginEvent)
    }

    fun clearPending() {
        handler.removeCallbacks(showWatcher)
        showWatcher = null
        handler.removeCallbacks(timeoutTask)
        timeoutTask = null
    }

    fun dispatch(event: StateEvent) {
        stateMachine.machine.handleEvent(event)
    }

    /**
     * The argument is not read; FinishEvent applies to whatever popup the machine is handling.
     */
    fun dismissRequest(request: RequestTag) {
        dispatch(StateEvent.FinishEvent)
    }

    fun onStateChanged(oldState: State, newState: State) {
        if (newState == State.FinishedState) {
            // 进入 FinishedState 1 秒后派发 RetryEvent
            handler.removeCallbacks(autoHideTask)
            handler.postDelayed(autoHideTask, 1000L)
        } else if (oldState == State.FinishedState) {
            // Leaving FinishedState through any other event cancels the pending retry.
            handler.removeCallbacks(autoHideTask)
        }
    }

    /**
     * Checks by identity against currentRequest. Example: a popup the user closes at 1.2 s passes
     * the checks at 0.5 s and 1.0 s and is finished at the 1.5 s check.
     */
    internal inner class RequestShowWatcher(private val request: RequestTag) : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            if (request !== currentRequest) {
                return
            }
            // The cast requires the tag to be a QueuedRequest, which is what
            // PopupStateContext.show passes.
            if ((request as QueuedRequest).controller.isShowing()) {
                log("request still showing")
                handler.postDelayed(this, 500)
            } else {
                log("request is not showing , close it")
                dismissRequest(request)
            }
        }
    }

    internal inner class RequestTimeoutTask(private val request: QueuedRequest) : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            // Compared with equals here, not by identity as in the watcher.
            if (currentRequest != request) {
                return
            }
            log("request timeout! close it")
            dismissRequest(request)
        }
    }


}
