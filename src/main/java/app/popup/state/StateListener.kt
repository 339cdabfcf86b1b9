/*
 * Marker type; StateMachineRunner casts every listener to PopupStateController.
 */
package app.popup.state

interface StateListener<STATE> {
}
