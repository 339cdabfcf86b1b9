package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Rules leaving CompletedState: Prepare goes to Idle, Buffering to Preparing, and Stop to Failed.
 */
object RegisterFinishHandlers : (StateMachineBuilder) -> Unit {
    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {
                // Each rule hands on the current state and records an old/new pair in a
                // SideEffect. StateTransitionLogger later reports that pair.
                registry.on(TypeKeys.of(LoadEvent.PrepareEvent::class.java)) { state: LoadState.CompletedState, _: LoadEvent.PrepareEvent ->
                    registry.transition(state,
                        LoadState.IdleState.instance,
                        SideEffect(
                            LoadState.CompletedState.instance,
                            LoadState.IdleState.instance))
                }
                // Buffering from Completed starts a new load through Preparing without passing
                // through Idle.
                registry.on(TypeKeys.of(LoadEvent.BufferingEvent::class.java)) { state: LoadState.CompletedState, _: LoadEvent.BufferingEvent ->
                    registry.transition(state,
                        LoadState.PreparingState.instance,
                        SideEffect(
                            LoadState.CompletedState.instance,
                            LoadState.PreparingState.instance))
                }
                registry.on(TypeKeys.of(LoadEvent.StopEvent::class.java)) { state: LoadState.CompletedState, _: LoadEvent.StopEvent ->
                    registry.transition(state,
                        LoadState.FailedState.instance,
                        SideEffect(
                            LoadState.PlayingState.instance,
                            LoadState.FailedState.instance))
                }
            }
    }
}
