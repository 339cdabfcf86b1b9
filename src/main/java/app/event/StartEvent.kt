/*
 * Marker event without fields; subscribers get it by listing this class.
 */
package app.event

import app.eventbus.Event

class StartEvent : Event()
