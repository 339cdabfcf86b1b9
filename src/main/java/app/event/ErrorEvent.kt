/*
 * Payload-free event; EventBus matches it to subscribers only by its class name.
 */
package app.event

import app.eventbus.Event

class ErrorEvent : Event()
