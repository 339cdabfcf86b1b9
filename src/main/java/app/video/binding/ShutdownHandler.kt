package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder

/**
 * Handles a Prepare while Preparing by returning to Idle.
 */
internal class ShutdownHandler(private val registry: StateMachineBuilder) :
        Function2<LoadState.PreparingState, LoadEvent.PrepareEvent, StateMachineBuilder.Transition?> {
    override fun invoke(
            state: LoadState.PreparingState,
            event: LoadEvent.PrepareEvent
    ): StateMachineBuilder.Transition {
        // The return is non-null even though the declared Function2 return type allows null.
        return registry.transition(state, LoadState.IdleState.instance, SideEffect(
            LoadState.PreparingState.instance, LoadState.IdleState.instance))
    }
}
