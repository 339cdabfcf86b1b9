/*
 * Marker for a current request; QueuedRequest is the implementation the watcher casts to.
 */
package app.popup.state

interface RequestTag {
}
