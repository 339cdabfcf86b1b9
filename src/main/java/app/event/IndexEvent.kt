/*
 * Event carrying a single integer position for subscribers registered for this class.
 */
package app.event

import app.eventbus.Event

class IndexEvent(val position: Int) : Event()
