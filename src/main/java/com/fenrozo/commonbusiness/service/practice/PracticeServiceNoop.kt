/*
 * Inert IPracticeService: getPracticeEntryView ignores its arguments and always returns null, so
 * callers must cope with no view.
 */
package com.fenrozo.commonbusiness.service.practice

import a.r.a.track.TrackHandler
import android.app.Activity
import android.view.View

class PracticeServiceNoop : IPracticeService {
    override fun getPracticeEntryView(
        activity: Activity,
        mReporter: TrackHandler?,
    ): View? {
        return null
    }
}
