/*
 * Marker event without fields; its class alone decides which subscribers receive it.
 */
package app.event

import app.eventbus.Event

class PauseEvent : Event()
