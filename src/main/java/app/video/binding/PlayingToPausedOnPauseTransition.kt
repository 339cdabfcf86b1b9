/*
 * Turns a playing state plus a pause event into a transition to paused, built by the state builder
 * it was created with.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine.Builder.StateBuilder.Transition
import app.video.binding.LoadEvent.PauseEvent
import app.video.binding.LoadState.PausedState
import app.video.binding.LoadState.PlayingState

/** Moves a playing player to the paused state on a pause event. */
class PlayingToPausedOnPauseTransition(val registry: StateBuilder) :
    Function2<PlayingState, PauseEvent, Transition> {

    override operator fun invoke(receiver: PlayingState, event: LoadEvent.PauseEvent): Transition {
        // The side effect pairs the fixed playing and paused instances, and the event is unused.
        return registry.transitionTo(receiver, PausedState.instance, SideEffect(PlayingState.instance, PausedState.instance))
    }
}
