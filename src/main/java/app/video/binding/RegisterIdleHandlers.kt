/*
 * Binds IdleState's handlers onto the given StateBuilder: BufferingEvent goes to the
 * IdleToPreparingTransition class, built with this same registry, and StopEvent moves inline to
 * FailedState.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

object RegisterIdleHandlers: (StateBuilder) -> Unit {

    override fun invoke(registry: StateBuilder) {
        Unit.apply {

                registry.on(StateMachine.Matcher.any(LoadEvent.BufferingEvent::class.java), IdleToPreparingTransition(registry))

                // The inline StopEvent handler pairs the Idle and Failed singletons in its
                // SideEffect.
                registry.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java)) { state: LoadState.IdleState, _: LoadEvent.StopEvent ->
                    registry.transitionTo(state,
                        LoadState.FailedState.instance,
                        SideEffect(
                            LoadState.IdleState.instance,
                            LoadState.FailedState.instance))
                }
        }
    }
}
