/*
 * Binds the events a BufferingState can receive onto the given StateBuilder, one handler per event
 * class. Timeout, Error, Stop and Prepare go to separate transition classes that each get this
 * same registry, while Reset is handled inline.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

object RegisterBufferingHandlers: (StateBuilder) -> Unit {
    override fun invoke(registry: StateBuilder) {
        Unit.apply {
            registry.on(StateMachine.Matcher.any(LoadEvent.TimeoutEvent::class.java), BufferingToCompletedTransition(registry))
            registry.on(StateMachine.Matcher.any(LoadEvent.ErrorEvent::class.java), BufferingToStoppedTransition(registry))
            registry.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java), BufferingToFailedTransition(registry))
            registry.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java), BufferingToIdleTransition(registry))

            // The lambda's typed first parameter is the only place this binding names
            // BufferingState as its source; Reset moves it to ClosedState.
            registry.on(StateMachine.Matcher.any(LoadEvent.ResetEvent::class.java)) { state: LoadState.BufferingState, _: LoadEvent.ResetEvent ->
                registry.transitionTo(
                    state,
                    LoadState.ClosedState.instance,
                    SideEffect(LoadState.BufferingState.instance, LoadState.ClosedState.instance))
            }
        }
    }
}
