/*
 * One state with its outgoing transitions, keyed by the triggering event.
 */
package app.popup.state

data class StateInfo<STATE, EVENT>(
    val state: STATE,
    val transitionMap: Map<EVENT, Transition<STATE,EVENT>>,
)
