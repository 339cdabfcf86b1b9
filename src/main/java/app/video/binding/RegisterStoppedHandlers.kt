package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

/**
 * Rules leaving StoppedState. Only Prepare and Buffering are handled here, so Stop, Error, Timeout
 * and Reset have no rule from Stopped.
 */
object RegisterStoppedHandlers : (StateBuilder) -> Unit {
    override fun invoke(registry: StateBuilder) {
        Unit.apply {
            registry.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java)) { state: LoadState.StoppedState, _: LoadEvent.PrepareEvent ->
                registry.transitionTo(state,
                    LoadState.IdleState.instance,
                    SideEffect(LoadState.StoppedState.instance, LoadState.IdleState.instance))
            }

            // Buffering restarts loading from Stopped through Preparing.
            registry.on(StateMachine.Matcher.any(LoadEvent.BufferingEvent::class.java)) { state: LoadState.StoppedState, _: LoadEvent.BufferingEvent ->
                registry.transitionTo(state,
                    LoadState.PreparingState.instance,
                    SideEffect(LoadState.StoppedState.instance, LoadState.PreparingState.instance))
            }
        }
    }
}
