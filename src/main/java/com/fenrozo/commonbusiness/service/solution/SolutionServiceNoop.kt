/*
 * Inert ISolutionService: each factory returns null and each unit method returns without acting.
 * As a result no view, dialog or route is ever built, and nothing is opened, shared or shown.
 */
package com.fenrozo.commonbusiness.service.solution

import app.router.RouteBuilder
import a.r.a.track.EventParams
import a.r.a.track.TrackHandler
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import app.db.solution.SolutionItem
import app.detail.model.SolutionDetailParams
import com.fenrozo.commonbusiness.service.solution.cover.IUploadCoverView

class SolutionServiceNoop : ISolutionService {
    override fun getUploadCoverView(context: Context): IUploadCoverView? {
        return null
    }

    override fun getSolutionDebugDialog(context: Context, solutionItemEntity: SolutionItem): Dialog? {
        return null
    }

    /**
     * Returns a null route, so callers must handle a missing RouteBuilder rather than navigate.
     */
    override fun getSolutionDetailActivity(
        context: Context,
        solutionDetailParams: SolutionDetailParams
    ): RouteBuilder? {
        return null
    }

    override fun enterSolutionDetailActivity(context: Context, solutionDetailParams: SolutionDetailParams) {
    }

    /**
     * Ignores the id and all the optional text, image and tracking arguments, so nothing is
     * shared.
     */
    override fun shareSolutionDataForOnlineAnswerDetail(
        context: Context,
        id: Long,
        title: String?,
        desc: String?,
        imageUrl: String?,
        eventParams: EventParams?,
        mReporter: TrackHandler?
    ) {
    }

    /**
     * The url may be null; nothing is displayed in either case.
     */
    override fun showBigImage(activity: Activity, url: String?, title: String?, view: View) {
    }

}
