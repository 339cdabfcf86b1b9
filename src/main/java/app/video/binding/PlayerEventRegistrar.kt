package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine
import app.video.binding.LoadEvent.ResetEvent
import app.video.binding.LoadEvent.TimeoutEvent

/**
 * Registers one handler per load event type: timeout, error, stop, prepare and reset.
 */
object PlayerEventRegistrar : Function1<StateBuilder, Unit> {
    override fun invoke(builder: StateBuilder) {
        // Every handler is built with the same builder that then registers it, so each binding
        // holds that builder.
        val errorStateHandler = ErrorStateHandler(builder)
        builder.on(StateMachine.Matcher.any(TimeoutEvent::class.java), errorStateHandler)
        val suspendStateHandler = SuspendStateHandler(builder)
        builder.on(StateMachine.Matcher.any(LoadEvent.ErrorEvent::class.java), suspendStateHandler)
        val replayStateHandler = ReplayStateHandler(builder)
        builder.on(StateMachine.Matcher.any(LoadEvent.StopEvent::class.java), replayStateHandler)
        val shutdownHandler = ShutdownHandler(builder)
        builder.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java), shutdownHandler)
        val receiverEventBinding = ReceiverEventBinding(builder)
        builder.on(StateMachine.Matcher.any(ResetEvent::class.java), receiverEventBinding)
    }
}
