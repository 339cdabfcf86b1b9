/*
 * Marker type; every entry the context stores as a listener is cast to PopupStateController.
 */
package app.popup.state

interface PopupListener {
}
