/*
 * Executes a state table. Each event looks up the current state's transition, evaluates its target
 * lambda and then notifies every listener.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State

class StateMachineRunner<STATE, EVENT>(private val option: StateMachineOption<STATE, EVENT>) {

    var currentState: STATE = option.initState
        private set

    val listeners = mutableListOf<StateListener<STATE>>()

    fun handleEvent(event: EVENT) {
        PopupStateController.log("onEvent: $event")
        // Unknown states, and events with no transition, are ignored after the event is logged.
        val stateInfo = option.map[currentState] ?: return
        val transition = stateInfo.transitionMap[event] ?: return
        // The lambda runs before currentState changes, so side effects such as showing a popup
        // happen while the old state is still current.
        val newState = transition.toState()
        val oldState = currentState
        currentState = newState
        PopupStateController.log("state change from $oldState to $newState")
        // Listeners are told even when the new state equals the old one; the casts require STATE
        // to be State and every listener to be a PopupStateController.
        for (l in listeners) {
            (l as PopupStateController).onStateChanged(oldState as State, newState as State)
        }
    }

}
