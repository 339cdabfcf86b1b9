/*
 * Binds five inline handlers for PausedState onto the given StateBuilder, one per event class.
 * TimeoutEvent leads to CompletedState, StopEvent to FailedState, ErrorEvent to StoppedState,
 * PrepareEvent to IdleState and ResetEvent to ClosedState. Each lambda hands its incoming state to
 * registry.transitionTo along with a SideEffect built from the PausedState singleton and the
 * target singleton, and returns that Transition.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

object RegisterPausedHandlers: (StateBuilder) -> Unit {
    override fun invoke(registry: StateBuilder) {
        Unit.apply {
            // Passing the lambda inside the parentheses instead of as a trailing lambda changes
            // nothing; its typed first parameter is what ties it to PausedState.
            registry.on(StateMachine.Matcher.any(LoadEvent.TimeoutEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.TimeoutEvent ->
                    registry.transitionTo(
                        state, LoadState.CompletedState.instance, SideEffect(
                            LoadState.PausedState.instance, LoadState.CompletedState.instance
                        ))

                })

            // StopEvent from PausedState ends in FailedState, as it does from Closed, Completed
            // and Idle in the other registration objects.
            registry.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.StopEvent ->
                    registry.transitionTo(
                        state, LoadState.FailedState.instance, SideEffect(
                            LoadState.PausedState.instance, LoadState.FailedState.instance
                        ))

                })

            registry.on(StateMachine.Matcher.any(LoadEvent.ErrorEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.ErrorEvent ->
                    registry.transitionTo(
                        state,
                        LoadState.StoppedState.instance,
                        SideEffect(
                            LoadState.PausedState.instance,
                            LoadState.StoppedState.instance
                        ))

                })

            // PrepareEvent sends PausedState to IdleState, the same target the Closed, Completed
            // and Failed handlers use.
            registry.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.PrepareEvent ->
                    registry.transitionTo(
                        state,
                        LoadState.IdleState.instance,
                        SideEffect(
                            LoadState.PausedState.instance,
                            LoadState.IdleState.instance
                        ))

                })

            registry.on(StateMachine.Matcher.any(LoadEvent.ResetEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.ResetEvent ->
                    registry.transitionTo(
                        state,
                        LoadState.ClosedState.instance,
                        SideEffect(
                            LoadState.PausedState.instance,
                            LoadState.ClosedState.instance
                        ))

                })
        }
    }
}
