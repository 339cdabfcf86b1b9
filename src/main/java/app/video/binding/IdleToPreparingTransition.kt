/*
 * Maps a BufferingEvent received in IdleState to PreparingState, which in VideoLoadHandler starts
 * the preload timeout, and the SideEffect records Idle as old and Preparing as new.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class IdleToPreparingTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.IdleState, LoadEvent.BufferingEvent, Any> {
    override fun invoke(stateIdleState: LoadState.IdleState, stateBuffingEvent: LoadEvent.BufferingEvent): Any {
        return builder.transitionTo(stateIdleState,
            LoadState.PreparingState.instance, SideEffect(LoadState.IdleState.instance, LoadState.PreparingState.instance))
    }
}
