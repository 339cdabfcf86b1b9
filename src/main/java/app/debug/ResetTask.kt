/*
 * A Runnable that resets the tracking utilities when run.
 */
package app.debug

import app.track.TrackUtils

object ResetTask : Runnable {
    override fun run() {
        TrackUtils.reset()
    }
}
