package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Rules leaving ClosedState, which is where Reset leads from both Buffering and Paused.
 */
object RegisterPrepareHandlers: (StateMachineBuilder) -> Unit {

    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {
                // Buffering from Closed starts a new load through Preparing, as it does from
                // Completed and Stopped.
                registry.on(TypeKeys.of(LoadEvent.BufferingEvent::class.java)) { state: LoadState.ClosedState, _: LoadEvent.BufferingEvent ->
                    registry.transition(state,
                        LoadState.PreparingState.instance,
                        SideEffect(
                            LoadState.ClosedState.instance,
                            LoadState.PreparingState.instance))
                }
                // Stop from Closed goes to Failed. From there, only Prepare or Error lead on.
                registry.on(TypeKeys.of(LoadEvent.StopEvent::class.java)) { state: LoadState.ClosedState, _: LoadEvent.StopEvent ->
                    registry.transition(state,
                        LoadState.FailedState.instance,
                        SideEffect(
                            LoadState.ClosedState.instance,
                            LoadState.FailedState.instance))
                }
                // Prepare from Closed returns to Idle, as Prepare does from every other state.
                registry.on(TypeKeys.of(LoadEvent.PrepareEvent::class.java)) { state: LoadState.ClosedState, _: LoadEvent.PrepareEvent ->
                    registry.transition(state,
                        LoadState.IdleState.instance,
                        SideEffect(
                            LoadState.ClosedState.instance,
                            LoadState.IdleState.instance))
                }
            }
    }
}
