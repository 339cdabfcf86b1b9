/*
 * Data-free event delivered to each subscriber that lists this class.
 */
package app.event

import app.eventbus.Event

class ResumeEvent : Event()
