package app.video.binding

import app.statemachine.graph.builder.StateBuilder
import app.statemachine.graph.matcher.EventMatcher
import app.video.binding.LoadEvent.ErrorEvent
import app.video.binding.LoadEvent.StopEvent

/**
 * ErrorEvent and StopEvent also get handlers in PlayerEventRegistrar. The bindings here take only
 * a RetryState receiver.
 */
object SecondaryRegistrar : Function1<StateBuilder, Unit> {
    override fun invoke(builder: StateBuilder) {
        val firstEventBinding = FirstEventBinding(builder)
        builder.on(EventMatcher.forType(ErrorEvent::class.java), firstEventBinding)
        val secondEventBinding = SecondEventBinding(builder)
        builder.on(EventMatcher.forType(StopEvent::class.java), secondEventBinding)
    }
}
