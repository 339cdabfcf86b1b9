package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Registers the rules whose handlers take BufferingState. Timeout, Error, Stop and Prepare go to
 * separate handler classes; Reset is written inline. Unit.apply only groups the calls.
 */
object RegisterStartupHandlers: (StateMachineBuilder) -> Unit {
    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {
            registry.on(TypeKeys.of(LoadEvent.TimeoutEvent::class.java), BufferingToCompletedTransition(registry))
            registry.on(TypeKeys.of(LoadEvent.ErrorEvent::class.java), BufferingToStoppedTransition(registry))
            registry.on(TypeKeys.of(LoadEvent.StopEvent::class.java), BufferingToFailedTransition(registry))
            registry.on(TypeKeys.of(LoadEvent.PrepareEvent::class.java), BufferingToIdleTransition(registry))

            // Reset leaves Buffering for Closed. Paused has the same Reset rule.
            registry.on(TypeKeys.of(LoadEvent.ResetEvent::class.java)) { state: LoadState.BufferingState, _: LoadEvent.ResetEvent ->
                registry.transition(
                    state,
                    LoadState.ClosedState.instance,
                    SideEffect(LoadState.BufferingState.instance, LoadState.ClosedState.instance))
            }
        }
    }
}
