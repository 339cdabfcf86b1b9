package app.common.util

import a.r.a.track.TrackEvent

/* The forms of CommonUtils members that callers import one by one. */

/** Sends a finished event. */
fun sendTrackEvent(event: TrackEvent) = event.track()
