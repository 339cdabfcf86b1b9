package app.common.util

import a.r.a.track.TrackEvent

/** Sends a tutoring detail event (order seized, verification shown...) to the event log. */
fun trackTutoringEvent(event: TrackEvent) = event.track()
