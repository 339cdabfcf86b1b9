/*
 * Binds three inline handlers for ClosedState onto the given StateBuilder: BufferingEvent moves to
 * PreparingState, StopEvent to FailedState and PrepareEvent to IdleState. Each handler returns the
 * result of registry.transitionTo and attaches a SideEffect naming Closed as the old state and the
 * target as the new one.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

object RegisterClosedHandlers: (StateBuilder) -> Unit {

    override fun invoke(registry: StateBuilder) {
        // Unit.apply only runs the block and its result is dropped, so invoke's whole effect is
        // the three registry.on calls.
        Unit.apply {
                registry.on(StateMachine.Matcher.any(LoadEvent.BufferingEvent::class.java)) { state: LoadState.ClosedState, _: LoadEvent.BufferingEvent ->
                    registry.transitionTo(state,
                        LoadState.PreparingState.instance,
                        SideEffect(
                            LoadState.ClosedState.instance,
                            LoadState.PreparingState.instance))
                }
                registry.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java)) { state: LoadState.ClosedState, _: LoadEvent.StopEvent ->
                    registry.transitionTo(state,
                        LoadState.FailedState.instance,
                        SideEffect(
                            LoadState.ClosedState.instance,
                            LoadState.FailedState.instance))
                }
                registry.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java)) { state: LoadState.ClosedState, _: LoadEvent.PrepareEvent ->
                    registry.transitionTo(state,
                        LoadState.IdleState.instance,
                        SideEffect(
                            LoadState.ClosedState.instance,
                            LoadState.IdleState.instance))
                }
            }
    }
}
