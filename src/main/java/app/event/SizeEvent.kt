/*
 * Event carrying width, height and two flags, vertical and final, to subscribers.
 */
package app.event

import app.eventbus.Event

class SizeEvent(val width: Int, val height: Int, val isVertical: Boolean, val isFinal: Boolean) :
    Event()
