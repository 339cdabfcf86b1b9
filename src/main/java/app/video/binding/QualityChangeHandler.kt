package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder

/**
 * Handles Buffering while Seeking by moving to Retry.
 */
internal class QualityChangeHandler(private val registry: StateMachineBuilder) :
    Function2<LoadState.SeekingState, LoadEvent.BufferingEvent, StateMachineBuilder.Transition?> {
    override fun invoke(
        state: LoadState.SeekingState,
        event: LoadEvent.BufferingEvent
    ): StateMachineBuilder.Transition {
        // The return is non-null even though the declared Function2 return type allows null.
        return registry.transition(state, LoadState.RetryState.instance, SideEffect(LoadState.SeekingState.instance, LoadState.RetryState.instance))
    }
}
