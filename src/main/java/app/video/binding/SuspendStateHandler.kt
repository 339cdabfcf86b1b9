package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder

/**
 * Handles an Error while Preparing by moving to Stopped.
 */
internal class SuspendStateHandler(private val registry: StateMachineBuilder) :
        Function2<LoadState.PreparingState, LoadEvent.ErrorEvent, StateMachineBuilder.Transition?> {
    override fun invoke(
            state: LoadState.PreparingState,
            event: LoadEvent.ErrorEvent
    ): StateMachineBuilder.Transition {
        // The return is non-null even though the declared Function2 return type allows null.
        return registry.transition(state, LoadState.StoppedState.instance, SideEffect(
            LoadState.PreparingState.instance, LoadState.StoppedState.instance))
    }
}
