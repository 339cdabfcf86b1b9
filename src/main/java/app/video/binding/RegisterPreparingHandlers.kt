/*
 * Registers the handlers for events that arrive while preparing: each transition object is built
 * around the same builder it is registered on, and each is keyed by a matcher on one event class.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine
import app.video.binding.LoadEvent.ResetEvent
import app.video.binding.LoadEvent.TimeoutEvent

object RegisterPreparingHandlers : Function1<StateBuilder, Unit> {
    override fun invoke(builder: StateBuilder) {
        val preparingToPlayingTransition = PreparingToPlayingTransition(builder)
        // Five event classes each get one handler, in this order: timeout, error, stop, prepare
        // and reset.
        builder.on(StateMachine.Matcher.any(TimeoutEvent::class.java), preparingToPlayingTransition)
        val preparingToStoppedTransition = PreparingToStoppedTransition(builder)
        builder.on(StateMachine.Matcher.any(LoadEvent.ErrorEvent::class.java), preparingToStoppedTransition)
        val preparingToFailedTransition = PreparingToFailedTransition(builder)
        builder.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java), preparingToFailedTransition)
        val preparingToIdleTransition = PreparingToIdleTransition(builder)
        builder.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java), preparingToIdleTransition)
        val preparingToClosedTransition = PreparingToClosedTransition(builder)
        // The reset handler is the closed transition, whose side effect names the preparing and
        // closed instances.
        builder.on(StateMachine.Matcher.any(ResetEvent::class.java), preparingToClosedTransition)
    }
}
