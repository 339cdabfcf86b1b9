/*
 * The target lambda runs again on every matching event, so one transition can pick different
 * states.
 */
package app.popup.state

data class Transition<STATE, EVENT>(val event: EVENT, val toState: () -> STATE) {
}
