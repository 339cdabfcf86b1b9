/*
 * Solution feature contract: nullable factories for an upload-cover view, a debug dialog and a
 * detail route builder. It also opens the detail screen, shares an online answer detail by id with
 * optional text, image and tracking, and shows a big image from a URL over a view.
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

interface ISolutionService {

    fun getUploadCoverView(context: Context): IUploadCoverView?

    fun getSolutionDebugDialog(context: Context, solutionItemEntity: SolutionItem): Dialog?

    fun getSolutionDetailActivity(context: Context, solutionDetailParams: SolutionDetailParams): RouteBuilder?

    fun enterSolutionDetailActivity(context: Context, solutionDetailParams: SolutionDetailParams)

    /**
     * The id is required, while the title, desc, imageUrl and tracking arguments are nullable.
     */
    fun shareSolutionDataForOnlineAnswerDetail(
        context: Context,
        id: Long,
        title: String?,
        desc: String?,
        imageUrl: String?,
        eventParams: EventParams?,
        mReporter: TrackHandler?
    )

    fun showBigImage(activity: Activity, url: String?, title: String?, view: View)
}
