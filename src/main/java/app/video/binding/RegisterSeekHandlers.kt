package app.video.binding

import media.player.core.common.tools.statemachine.builder.StateMachineBuilder
import media.player.core.common.tools.statemachine.matcher.TypeKeys

/**
 * Rules leaving PausedState. Timeout, Stop, Error, Prepare and Reset are covered here; Buffering
 * has no Paused rule.
 */
object RegisterSeekHandlers: (StateMachineBuilder) -> Unit {
    override fun invoke(registry: StateMachineBuilder) {
        Unit.apply {
            // Timeout while Paused ends in Completed. From there, Prepare, Buffering or Stop lead
            // on.
            registry.on(TypeKeys.of(LoadEvent.TimeoutEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.TimeoutEvent ->
                    registry.transition(
                        state, LoadState.CompletedState.instance, SideEffect(
                            LoadState.PausedState.instance, LoadState.CompletedState.instance
                        ))

                })

            registry.on(TypeKeys.of(LoadEvent.StopEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.StopEvent ->
                    registry.transition(
                        state, LoadState.FailedState.instance, SideEffect(
                            LoadState.PausedState.instance, LoadState.FailedState.instance
                        ))

                })

            // Error while Paused moves to Stopped. From Stopped, only Prepare or Buffering lead
            // on.
            registry.on(TypeKeys.of(LoadEvent.ErrorEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.ErrorEvent ->
                    registry.transition(
                        state,
                        LoadState.StoppedState.instance,
                        SideEffect(
                            LoadState.PausedState.instance,
                            LoadState.StoppedState.instance
                        ))

                })

            // Prepare from Paused returns to Idle and drops the paused load.
            registry.on(TypeKeys.of(LoadEvent.PrepareEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.PrepareEvent ->
                    registry.transition(
                        state,
                        LoadState.IdleState.instance,
                        SideEffect(
                            LoadState.PausedState.instance,
                            LoadState.IdleState.instance
                        ))

                })

            // Reset from Paused moves to Closed, the same target as Reset from Buffering.
            registry.on(TypeKeys.of(LoadEvent.ResetEvent::class.java),
                { state: LoadState.PausedState, _: LoadEvent.ResetEvent ->
                    registry.transition(
                        state,
                        LoadState.ClosedState.instance,
                        SideEffect(
                            LoadState.PausedState.instance,
                            LoadState.ClosedState.instance
                        ))

                })
        }
    }
}
