/*
 * Start state plus the state table that StateMachineRunner reads.
 */
package app.popup.state

data class StateMachineOption<STATE, EVENT>(
    val initState: STATE,
    val map: Map<STATE, StateInfo<STATE, EVENT>>,
) {
}
