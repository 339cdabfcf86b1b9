package app.video.binding

import app.statemachine.graph.builder.StateBuilder
import app.video.binding.LoadEvent.ErrorEvent
import app.video.binding.VideoState.RetryState
import app.video.binding.VideoState.SeekingState

/** Moves a retrying player to the seeking state on an error event. */
class FirstEventBinding(val registry: StateBuilder) :
    Function2<RetryState, ErrorEvent, Transition> {

    /**
     * The side effect repeats RetryState and SeekingState as its source and target. Keep it in
     * step with the transition target.
     */
    override operator fun invoke(receiver: RetryState, event: LoadEvent.ErrorEvent): Transition {
        return registry.transitionTo(receiver, SeekingState.instance, SideEffect(RetryState.instance, SeekingState.instance))
    }
}
