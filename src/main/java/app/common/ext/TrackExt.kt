package app.common.ext

import a.r.a.track.TrackEvent
import app.common.util.CommonUtils

/**
 * Sends the event through the given handler (its page info is added), or plainly without one.
 */
infix fun Any?.dispatchEvent(event: TrackEvent) = CommonUtils.dispatchEvent(this, event)
