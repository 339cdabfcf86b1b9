package app.video.binding

import app.utility.statemachine.StateEvent
import com.bytedance.common.utility.Logger

/**
 * Reports only Transition events that carry a side effect, then passes that old/new pair on.
 * owner.mListener must be a StateTransitionDispatcher, or the cast throws ClassCastException.
 */
internal class StateTransitionLogger(private val owner: VideoLoadStateMachine) : (StateEvent) -> Unit {
    override fun invoke(event: StateEvent) {
        ((event as? StateEvent.Transition)?.sideEffect as? SideEffect)?.let { e ->
            Logger.i("kml-VideoLoadStateMachine", "machine transitionn ${e.old::class.java.canonicalName} -> ${e.new::class.java.canonicalName}")
            (owner.mListener as StateTransitionDispatcher).onStateTransition(e.old, e.new)
        }
    }
}
