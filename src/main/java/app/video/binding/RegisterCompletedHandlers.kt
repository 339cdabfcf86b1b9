/*
 * Binds three inline handlers for CompletedState onto the given StateBuilder: PrepareEvent leads
 * to IdleState, BufferingEvent to PreparingState and StopEvent to FailedState. Every handler
 * passes its incoming state to registry.transitionTo together with a SideEffect built from the
 * Completed singleton and the target singleton.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

object RegisterCompletedHandlers : (StateBuilder) -> Unit {
    override fun invoke(registry: StateBuilder) {
        Unit.apply {
                // Each registration is keyed by the event class through Matcher.any, while the
                // lambda's typed first parameter fixes the source state as CompletedState.
                registry.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java)) { state: LoadState.CompletedState, _: LoadEvent.PrepareEvent ->
                    registry.transitionTo(state,
                        LoadState.IdleState.instance,
                        SideEffect(
                            LoadState.CompletedState.instance,
                            LoadState.IdleState.instance))
                }
                registry.on(StateMachine.Matcher.any(LoadEvent.BufferingEvent::class.java)) { state: LoadState.CompletedState, _: LoadEvent.BufferingEvent ->
                    registry.transitionTo(state,
                        LoadState.PreparingState.instance,
                        SideEffect(
                            LoadState.CompletedState.instance,
                            LoadState.PreparingState.instance))
                }
                registry.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java)) { state: LoadState.CompletedState, _: LoadEvent.StopEvent ->
                    registry.transitionTo(state,
                        LoadState.FailedState.instance,
                        SideEffect(
                            LoadState.CompletedState.instance,
                            LoadState.FailedState.instance))
                }
            }
    }
}
