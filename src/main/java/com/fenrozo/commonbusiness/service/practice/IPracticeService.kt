/*
 * Supplies a nullable practice entry view for an activity, given an optional TrackHandler.
 */
package com.fenrozo.commonbusiness.service.practice

import a.r.a.track.TrackHandler
import android.app.Activity
import android.view.View

interface IPracticeService {
    fun getPracticeEntryView(
        activity: Activity,
        mReporter: TrackHandler?,
    ): View?
}
