/*
 * Sends a video_play_change tracking event when playback speed or quality changes, filled from the
 * presenter's current solution, item and video ids. The event goes to the presenter's current
 * fragment and is logged in every case.
 */
package solution.detail.ai

import app.base.BaseApplication
import app.common.util.CommonUtils
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.fenrozo.business.solution.detail.SolutionVideoDetailPresenter
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.ttvideoengine.Resolution
import app.solution.detail.related.SolutionDetailBaseFragment
import solution.cover.SolutionCoverLayerListener

class VideoPlayQualityReporter(
    val presenter: SolutionVideoDetailPresenter,
    source: String?
) : SolutionCoverLayerListener, app.video.control.layer.BaseOralVideoHelper {
    override fun reportPlayChange(speed: String, quality: Resolution, duration: Long) {
        val event = TrackEvent.of("video_play_change")
        val loginService = ServiceLocator.findService(ILoginService::class.java)
        // is_login is 0 both when no login service is found and when it reports logged out.
        event.addInt(
            "is_login",
            if (loginService == null || !loginService.isLogin(BaseApplication.instance)) 0 else 1
        )
        // Optional ids are added only when present, so a missing value is left out rather than
        // sent as zero.
        presenter.solution?.searchId?.let { event.addLong("search_id", it) }
        presenter.getItemEntity()?.let { event.addLong("item_id", it.itemId) }
        presenter.videoId?.let { event.addString("video_id", it) }
        event.addLong("video_duration", duration)
        event.addString("lan", "english")
        event.addString("speed", speed)
        CommonUtils.parseResolutionHeight(quality)?.let { event.addInt("quality", it) }
        // currentView is cast to SolutionDetailBaseFragment; without a current view the event is
        // not dispatched but is still logged.
        presenter.currentView?.let { CommonUtils.dispatchEvent(it as SolutionDetailBaseFragment<*>, event) }
        Logger.d("SolutionVideoDetailPresenter", event.toString())
    }
}
