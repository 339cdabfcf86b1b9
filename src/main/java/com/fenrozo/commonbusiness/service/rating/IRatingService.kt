/*
 * Rating contract keyed by a LoginTrigger scene; rateUs also needs a Context and a non-null
 * TrackHandler.
 */
package com.fenrozo.commonbusiness.service.rating

import a.r.a.track.TrackHandler
import android.content.Context
import app.account.trigger.LoginTrigger

interface IRatingService {

    fun rateUsAfterBackToPrevious(scene: LoginTrigger)

    fun rateUs(
        activityContext: Context,
        trackHandler: TrackHandler,
        scene: LoginTrigger,
    )
}
