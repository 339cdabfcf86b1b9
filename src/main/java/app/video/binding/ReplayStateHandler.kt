package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder

/**
 * Handles a Stop while Preparing by moving to Failed.
 */
internal class ReplayStateHandler(private val registry: StateMachineBuilder) :
        Function2<LoadState.PreparingState, LoadEvent.StopEvent, StateMachineBuilder.Transition?> {
    override fun invoke(
            state: LoadState.PreparingState,
            event: LoadEvent.StopEvent
    ): StateMachineBuilder.Transition {
        // The return is non-null even though the declared Function2 return type allows null.
        return registry.transition(state, LoadState.FailedState.instance, SideEffect(
            LoadState.PreparingState.instance, LoadState.FailedState.instance))
    }
}
