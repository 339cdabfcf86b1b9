/*
 * Payload-free event routed purely by class name through the bus.
 */
package app.event

import app.eventbus.Event

class StopEvent : Event()
