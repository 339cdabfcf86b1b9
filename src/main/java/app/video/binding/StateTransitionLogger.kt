package app.video.binding

import media.player.core.common.tools.statemachine.StateEvent
import com.bytedance.common.utility.Logger

/**
 * Reports only Transition events that carry a side effect, then passes that old/new pair on.
 * owner.handler.eventSink must be a StateTransitionDispatcher, or the cast throws
 * ClassCastException.
 */
internal class StateTransitionLogger(private val owner: LoadStateMachine) : (StateEvent) -> Unit {
    override fun invoke(event: StateEvent) {
        (event as? StateEvent.Transition)?.sideEffect?.let { e ->
            Logger.i("kml-VideoLoadStateMachine", "machine transitionn ${e.oldState::class.java.canonicalName} -> ${e.newState::class.java.canonicalName}")
            (owner.handler.eventSink as StateTransitionDispatcher).onStateTransition(e.oldState, e.newState)
        }
    }
}
