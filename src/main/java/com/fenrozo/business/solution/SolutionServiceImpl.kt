/*
 * Implements ISolutionService by handing each request to a concrete class: the upload-cover view,
 * the debug dialog, the detail router, a full-image activity or the share dialog service. Nothing
 * is stored between calls, so every method works only from its arguments.
 */
package com.fenrozo.business.solution

import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import solution.detail.route.SolutionDetailRouter
import app.solution.cover.UploadCoverView
import app.core.business.solution.debug.SolutionDebugDialog
import share.ShareFromType
import share.ShareParams
import share.SolutionShareChannelProvider
import app.db.solution.SolutionItem
import app.detail.model.SolutionDetailParams
import app.router.RouteBuilder
import app.service.locator.ServiceLocator
import a.r.a.track.EventParams
import a.r.a.track.TrackHandler
import com.fenrozo.business.solution.view.OriginalQuestionActivity
import com.fenrozo.commonbusiness.service.share.IShareService
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.fenrozo.commonbusiness.service.solution.cover.IUploadCoverView

class SolutionServiceImpl : ISolutionService {
    override fun getUploadCoverView(context: Context): IUploadCoverView = UploadCoverView(context)

    override fun enterSolutionDetailActivity(
        context: Context,
        solutionDetailParams: SolutionDetailParams
    ) {
        // buildRoute may return null, in which case nothing opens.
        SolutionDetailRouter.buildRoute(context, solutionDetailParams)
            ?.open()

    }

    override fun getSolutionDebugDialog(context: Context, solutionItemEntity: SolutionItem): Dialog {
        return SolutionDebugDialog(context, solutionItemEntity)
    }

    override fun getSolutionDetailActivity(
        context: Context,
        solutionDetailParams: SolutionDetailParams
    ): RouteBuilder? {
        // Returns the builder unopened, leaving it to the caller to open it.
        return SolutionDetailRouter.buildRoute(context, solutionDetailParams)
    }

    override fun showBigImage(
        activity: Activity,
        url: String?,
        localPath: String?,
        view: View
    ) {
        // The shared element is matched by the name "image_big", so the target activity's view
        // needs the same transition name for the image to animate between screens.
        val options = ActivityOptions.makeSceneTransitionAnimation(
            activity,
            view,
            "image_big"
        ).toBundle()
        val intent = Intent(activity, OriginalQuestionActivity::class.java).apply {
            // Only non-null values become extras, so the activity may receive the URL, the local
            // path, both or neither.
            url?.let { putExtra("key_original_image_url", it) }
            localPath?.let { putExtra("key_original_image_local_path", it) }
        }
        activity.startActivity(intent, options)
    }

    override fun shareSolutionDataForOnlineAnswerDetail(
        context: Context,
        solutionId: Long,
        title: String?,
        iconUrl: String?,
        content: String?,
        eventParams: EventParams?,
        trackHandler: TrackHandler?
    ) {
        // Builds share parameters tagged as coming from the online answer detail, carrying the
        // solution id, title, icon URL and event params.
        val data = ShareParams(
            ShareFromType.FROM_ONLINE_ANSWER_DETAIL,
            solutionId,
            title,
            iconUrl,
            eventParams
        )
        val channelProvider = SolutionShareChannelProvider()
        // Passes null as the fourth argument and reuses the log params held by the ShareParams,
        // then shows the dialog at once.
        ServiceLocator.getService(IShareService::class.java)
            .obtainShareDialog(context, data, channelProvider, null, data.logParams, trackHandler).show()
    }

}
