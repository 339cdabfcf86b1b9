package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Rules leaving IdleState, which every Prepare rule targets.
 */
object RegisterBufferHandlers: (StateMachineBuilder) -> Unit {

    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {

                // Buffering from Idle is delegated to IdleToPreparingTransition. Stop below is the
                // only other exit from Idle.
                registry.on(TypeKeys.of(LoadEvent.BufferingEvent::class.java), IdleToPreparingTransition(registry))

                registry.on(TypeKeys.of(LoadEvent.StopEvent::class.java)) { state: LoadState.IdleState, _: LoadEvent.StopEvent ->
                    registry.transition(state,
                        LoadState.FailedState.instance,
                        SideEffect(
                            LoadState.IdleState.instance,
                            LoadState.FailedState.instance))
                }
        }
    }
}
