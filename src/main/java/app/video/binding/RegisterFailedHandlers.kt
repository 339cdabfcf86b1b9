/*
 * Binds two inline handlers for FailedState onto the given StateBuilder: PrepareEvent moves to
 * IdleState and ErrorEvent moves to SeekingState.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine

/**
 * Rules leaving FailedState. Seeking's only rule is Buffering to Retry, in SeekingToRetryTransition.
 */
object RegisterFailedHandlers: (StateBuilder) -> Unit {
    override fun invoke(registry: StateBuilder) {
        Unit.apply {


            // A FailedState receiving PrepareEvent goes back to IdleState, and its SideEffect
            // reports the Failed singleton as the old state and the Idle singleton as the new one.
            registry.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java)) { state: LoadState.FailedState, _: LoadEvent.PrepareEvent ->
                registry.transitionTo(state,
                    LoadState.IdleState.instance,
                    SideEffect(LoadState.FailedState.instance, LoadState.IdleState.instance))
            }

            // Failed 2 Seek
            registry.on(StateMachine.Matcher.any(LoadEvent.ErrorEvent::class.java)) { state: LoadState.FailedState, _: LoadEvent.ErrorEvent ->
                registry.transitionTo(state,
                    LoadState.SeekingState.instance,
                    SideEffect(LoadState.FailedState.instance, LoadState.SeekingState.instance
                    ))
            }
        }
    }
}
