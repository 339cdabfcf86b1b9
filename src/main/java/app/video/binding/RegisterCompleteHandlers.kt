package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Rules leaving FailedState. Seeking's only rule is Buffering to Retry, in QualityChangeHandler.
 */
object RegisterCompleteHandlers: (StateMachineBuilder) -> Unit {
    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {


            // Prepare is the way back from Failed to Idle.
            registry.on(TypeKeys.of(LoadEvent.PrepareEvent::class.java)) { state: LoadState.FailedState, _: LoadEvent.PrepareEvent ->
                registry.transition(state,
                    LoadState.IdleState.instance,
                    SideEffect(LoadState.FailedState.instance, LoadState.IdleState.instance))
            }

            // Failed 2 Seek
            registry.on(TypeKeys.of(LoadEvent.ErrorEvent::class.java)) { state: LoadState.FailedState, _: LoadEvent.ErrorEvent ->
                registry.transition(state,
                    LoadState.SeekingState.instance,
                    SideEffect(LoadState.FailedState.instance, LoadState.SeekingState.instance
                    ))
            }
        }
    }
}
