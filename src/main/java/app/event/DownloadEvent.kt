/*
 * Marker event with no payload, delivered to subscribers registered for this class.
 */
package app.event

import app.eventbus.Event

class DownloadEvent : Event()
