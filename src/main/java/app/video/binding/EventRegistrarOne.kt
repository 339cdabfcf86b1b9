package app.video.binding

import app.statemachine.graph.builder.StateBuilder
import app.statemachine.graph.matcher.EventMatcher
import app.video.binding.LoadEvent.BufferingEvent

/**
 * Registers a single handler, for buffering events only, on the builder passed in.
 */
object EventRegistrarOne : Function1<StateBuilder, Unit> {
    override fun invoke(builder: StateBuilder) {
        // The handler keeps this builder, so it must be built from the one it is registered on.
        val qualityChangeHandler = QualityChangeHandler(builder)
        builder.on(EventMatcher.forType(BufferingEvent::class.java), qualityChangeHandler)
    }
}
