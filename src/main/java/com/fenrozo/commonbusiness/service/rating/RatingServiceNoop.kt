/*
 * Inert IRatingService: rateUsAfterBackToPrevious and rateUs both return at once, ignoring the
 * scene, context and TrackHandler, so no rating is ever requested.
 */
package com.fenrozo.commonbusiness.service.rating

import a.r.a.track.TrackHandler
import android.content.Context
import app.account.trigger.LoginTrigger

class RatingServiceNoop : IRatingService {
    override fun rateUsAfterBackToPrevious(scene: LoginTrigger) {
    }

    override fun rateUs(
        activityContext: Context,
        trackHandler: TrackHandler,
        scene: LoginTrigger,
    ) {
    }
}
