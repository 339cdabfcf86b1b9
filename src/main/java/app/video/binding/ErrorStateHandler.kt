package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder

/**
 * Handles a Timeout while Preparing by moving to Playing.
 */
internal class ErrorStateHandler(private val registry: StateMachineBuilder) :
    Function2<LoadState.PreparingState, LoadEvent.TimeoutEvent, StateMachineBuilder.Transition?> {
    override fun invoke(
        state: LoadState.PreparingState,
        event: LoadEvent.TimeoutEvent
    ): StateMachineBuilder.Transition {
        // Function2 declares Transition? as its return type, but this override always returns a
        // transition.
        return registry.transition(state, LoadState.PlayingState.instance, SideEffect(
                LoadState.PreparingState.instance, LoadState.PlayingState.instance))
    }
}
