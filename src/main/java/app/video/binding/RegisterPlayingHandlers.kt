/*
 * Registers PlayingState's event handlers on the given state builder, where play, pause, prepare
 * and reset events each get a transition object built around that same builder.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class RegisterPlayingHandlers: Function1<StateMachine.Builder.StateBuilder, Unit> {
    override fun invoke(builder: StateMachine.Builder.StateBuilder) {
        builder.on(StateMachine.Matcher.any(LoadEvent.PlayEvent::class.java),
            PlayingToBufferingTransition(builder)
        )
        builder.on(StateMachine.Matcher.any(LoadEvent.PauseEvent::class.java),
            PlayingToPausedOnPauseTransition(builder)
        )
        builder.on(StateMachine.Matcher.any(LoadEvent.PrepareEvent::class.java),
            PlayingToIdleTransition(builder)
        )
        builder.on(StateMachine.Matcher.any(LoadEvent.ResetEvent::class.java),
            PlayingToPausedTransition(builder)
        )
    }

    companion object {
        /**
         * This shared instance is what VideoLoadStateMachine passes when registering PlayingState.
         */
        val instance = RegisterPlayingHandlers()
    }
}
