/*
 * Wraps a StateMachine over LoadState, LoadEvent and SideEffect that is built lazily on the first
 * dispatch. createMachine starts it in IdleState, attaches one handler registrar per state class
 * and adds a StateTransitionLogger listener. dispatch logs the event's class name and hands the
 * event to transition, and VideoLoadHandler calls dispatch only from its handler thread.
 */
package app.video.binding

import app.utility.statemachine.StateMachine
import com.bytedance.common.utility.Logger
import commons.util.CollectionUtils

class VideoLoadStateMachine(
    val mListener: LoadEventSink
) {
    /**
     * Being lazy, creating this wrapper builds no machine until the first event arrives.
     */
    val machineLazy: Lazy<StateMachine<LoadState, LoadEvent, SideEffect>> = CollectionUtils.lazy {
        createMachine()
    }

    fun createMachine(): StateMachine<LoadState, LoadEvent, SideEffect> {
        return StateMachine.create<LoadState, LoadEvent, SideEffect> {
            initialState = LoadState.IdleState.instance

            state(StateMachine.Matcher.any(LoadState.IdleState::class.java), RegisterIdleHandlers)

            state(StateMachine.Matcher.any(LoadState.PreparingState::class.java), RegisterPreparingHandlers)

            // The registrar for Playing is a class with a shared instance rather than an object.
            state(StateMachine.Matcher.any(LoadState.PlayingState::class.java), RegisterPlayingHandlers.instance)

            state(StateMachine.Matcher.any(LoadState.BufferingState::class.java), RegisterBufferingHandlers)

            state(StateMachine.Matcher.any(LoadState.StoppedState::class.java), RegisterStoppedHandlers)

            state(StateMachine.Matcher.any(LoadState.FailedState::class.java), RegisterFailedHandlers)

            state(StateMachine.Matcher.any(LoadState.PausedState::class.java), RegisterPausedHandlers)

            state(StateMachine.Matcher.any(LoadState.SeekingState::class.java), RegisterSeekingHandlers)

            state(StateMachine.Matcher.any(LoadState.RetryState::class.java), RegisterRetryHandlers)

            state(StateMachine.Matcher.any(LoadState.CompletedState::class.java), RegisterCompletedHandlers)

            state(StateMachine.Matcher.any(LoadState.ClosedState::class.java), RegisterClosedHandlers)

            // The logger receives this wrapper, not the inner machine.
            listeners.add(StateTransitionLogger(this@VideoLoadStateMachine))
        }
    }

    fun dispatch(event: LoadEvent) {
        // canonicalName is null only for local or anonymous classes, and every LoadEvent subclass
        // is a named nested class, so the log always names the event.
        Logger.i("zhy-VideoLoadStateMachine", "machine received event ${event.javaClass.canonicalName}")
        machineLazy.value.transition(event)
    }
}
