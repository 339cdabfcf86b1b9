/*
 * Turns a playing state plus a play event into a transition to buffering, built by the state
 * builder it was created with.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine.Builder.StateBuilder.Transition
import app.video.binding.LoadEvent.PlayEvent
import app.video.binding.LoadState.BufferingState
import app.video.binding.LoadState.PlayingState

/** Moves a playing player to the buffering state on a play event. */
class PlayingToBufferingTransition(val registry: StateBuilder) :
    Function2<PlayingState, PlayEvent, Transition> {

    override operator fun invoke(receiver: PlayingState, event: LoadEvent.PlayEvent): Transition {
        // The side effect pairs the fixed playing and buffering instances, and the event is
        // unused.
        return registry.transitionTo(receiver, BufferingState.instance, SideEffect(PlayingState.instance, BufferingState.instance))
    }
}
