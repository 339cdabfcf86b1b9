package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine
import app.video.binding.LoadEvent.ErrorEvent
import app.video.binding.LoadEvent.StopEvent

/**
 * ErrorEvent and StopEvent also get handlers in RegisterPreparingHandlers. The bindings here take
 * only a RetryState receiver.
 */
object RegisterRetryHandlers : Function1<StateBuilder, Unit> {
    override fun invoke(builder: StateBuilder) {
        val retryToSeekingTransition = RetryToSeekingTransition(builder)
        builder.on(StateMachine.Matcher.any(ErrorEvent::class.java), retryToSeekingTransition)
        val retryToFailedTransition = RetryToFailedTransition(builder)
        builder.on(StateMachine.Matcher.any(StopEvent::class.java), retryToFailedTransition)
    }
}
