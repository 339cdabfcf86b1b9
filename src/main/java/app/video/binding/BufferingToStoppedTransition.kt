/*
 * Maps an ErrorEvent in BufferingState to StoppedState through builder.transitionTo with a
 * Buffering-to-Stopped SideEffect, and entering Stopped is where VideoLoadHandler reports the
 * stored error.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class BufferingToStoppedTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.BufferingState, LoadEvent.ErrorEvent, Any> {
    override fun invoke(stateBufferingState: LoadState.BufferingState, stateErrorEvent: LoadEvent.ErrorEvent): Any {
        return builder.transitionTo(stateBufferingState,
            LoadState.StoppedState.instance, SideEffect(LoadState.BufferingState.instance, LoadState.StoppedState.instance))
    }
}
