/*
 * Defines the popup flow's states and events and assembles them into a runner. Each state gets its
 * outgoing transitions from a config registered through addState. The start state and a copy of
 * the transitions map go into a StateMachineOption, which the StateMachineRunner wraps. Configs
 * that receive this instance can reach stateContext from their transition actions.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State.FailedState
import app.popup.state.PopupStateMachine.State.FinishedState
import app.popup.state.PopupStateMachine.State.ReadyState
import app.popup.state.PopupStateMachine.State.StartState
import app.popup.state.PopupStateMachine.State.WaitingState

class PopupStateMachine(val stateContext: PopupStateContext) {
    sealed class State {
        object StartState: State()
        object WaitingState: State()
        object FinishedState: State()
        object FailedState: State()
        object ReadyState: State()

    }
    sealed class StateEvent {
        object RetryEvent: StateEvent()
        object ResetEvent: StateEvent()
        object CancelEvent: StateEvent()
        object CheckEvent: StateEvent()
        object BeginEvent: StateEvent()
        object FinishEvent: StateEvent()
    }


    /**
     * currentState must be set before the first run block reads it; if it were still null there,
     * building the option would throw IllegalArgumentException.
     */
    val machine: StateMachineRunner<State, StateEvent> = StateMachine<State, StateEvent>().also {
        it.currentState = StartState
        it.addState(StartState, StartStateConfig)
        it.addState(FailedState, FailedStateConfig(this))
        it.addState(ReadyState, ReadyStateConfig(this))
        it.addState(WaitingState, ShowStateBuilder(this))
        it.addState(FinishedState, ShowingStateBuilder(this))
    }.run {
        // toMutableMap copies the transitions, so the option owns its own mutable map.
        StateMachineOption(
            initState = currentState ?: throw IllegalArgumentException("init state can not be null"),
            map = transitions.toMutableMap()
        )
    }.run {
        StateMachineRunner(this)
    }
}
