package app.video.binding

import app.statemachine.graph.builder.StateBuilder
import app.video.binding.LoadEvent.PlayEvent
import app.video.binding.VideoState.BufferingState
import app.video.binding.VideoState.PlayingState

/** Moves a playing player to the buffering state on a play event. */
class ClickBinding(val registry: StateBuilder) :
    Function2<PlayingState, PlayEvent, Transition> {

    /**
     * The side effect names PlayingState and BufferingState, the transition's own pair. Update
     * both together if the target changes.
     */
    override operator fun invoke(receiver: PlayingState, event: LoadEvent.PlayEvent): Transition {
        return registry.transitionTo(receiver, BufferingState.instance, SideEffect(PlayingState.instance, BufferingState.instance))
    }
}
