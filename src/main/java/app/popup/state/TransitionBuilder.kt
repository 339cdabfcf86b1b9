/*
 * Collects event transitions for one state; adding the same event again replaces the earlier
 * transition.
 */
package app.popup.state

class TransitionBuilder<STATE, EVENT>(val initialState: STATE) {

    val transitions = mutableMapOf<EVENT, Transition<STATE, EVENT>>()

    fun addTransition(event: EVENT, to: () -> STATE) {
        transitions[event] = Transition(event, to)
    }

}
