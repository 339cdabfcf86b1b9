/*
 * Builds a map from each state to its transitions by running one builder block per state, and
 * refuses to define the same state twice.
 */
package app.popup.state

internal class StateMachine<STATE, EVENT> {

    val transitions = mutableMapOf<STATE, StateInfo<STATE, EVENT>>()

    var currentState: STATE? = null

    fun addState(state: STATE, block: TransitionBuilder<STATE, EVENT>.() -> Unit) {
        if (transitions.containsKey(state)) {
            throw IllegalAccessException("map already contain key: $state")
        }
        TransitionBuilder<STATE,EVENT>(state).apply(block).apply {
            // Inside apply, transitions resolves to the builder's map, so this copies the new
            // state's event transitions; reaching the machine's own map needs the explicit label.
            val map = mutableMapOf<EVENT,Transition<STATE,EVENT>>()
            map.putAll(transitions)
            StateInfo<STATE,EVENT>(initialState,map).apply {
                this@StateMachine.transitions[state] = this
            }
        }
    }

}
