package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Rules leaving StoppedState. Only Prepare and Buffering are handled here, so Stop, Error, Timeout
 * and Reset have no rule from Stopped.
 */
object RegisterRetryHandlers : (StateMachineBuilder) -> Unit {
    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {
            registry.on(TypeKeys.of(LoadEvent.PrepareEvent::class.java)) { state: LoadState.StoppedState, _: LoadEvent.PrepareEvent ->
                registry.transition(state,
                    LoadState.IdleState.instance,
                    SideEffect(LoadState.StoppedState.instance, LoadState.IdleState.instance))
            }

            // Buffering restarts loading from Stopped through Preparing.
            registry.on(TypeKeys.of(LoadEvent.BufferingEvent::class.java)) { state: LoadState.StoppedState, _: LoadEvent.BufferingEvent ->
                registry.transition(state,
                    LoadState.PreparingState.instance,
                    SideEffect(LoadState.StoppedState.instance, LoadState.PreparingState.instance))
            }
        }
    }
}
