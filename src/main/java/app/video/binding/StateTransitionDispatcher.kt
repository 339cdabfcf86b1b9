package app.video.binding

/**
 * Told each state change of the load state machine (the machine's owner implements it).
 */
interface StateTransitionDispatcher {
    fun onStateTransition(oldState: LoadState, newState: LoadState)
}
