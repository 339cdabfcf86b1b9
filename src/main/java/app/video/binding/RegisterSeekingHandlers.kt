/*
 * Registers the single seeking-state handler: buffering events, matched by class, go to a retry
 * transition built around the same builder.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine
import app.video.binding.LoadEvent.BufferingEvent

object RegisterSeekingHandlers : Function1<StateBuilder, Unit> {
    override fun invoke(builder: StateBuilder) {
        val seekingToRetryTransition = SeekingToRetryTransition(builder)
        builder.on(StateMachine.Matcher.any(BufferingEvent::class.java), seekingToRetryTransition)
    }
}
