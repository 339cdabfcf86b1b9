/*
 * Reports video playback start, block and stop events for the question shown in the fragment. Each
 * event carries the same question fields, read from the fragment at the moment of reporting, and a
 * play_id taken from the fragment's enterTime. Only reportStart sets enterTime, so block and stop
 * events link to the latest start; without a prior start they send whatever enterTime already
 * holds. Block and stop also copy every entry of paramMap into the event, while start ignores it.
 */
package app.question.detail

import app.common.util.CommonUtils
import app.question.tracking.VideoReportObserver
import com.ss.android.tutoring.detail.DetailService
import a.r.a.track.TrackEvent

class VideoPlayTracker(val presenter: StudentDetailFragment): VideoReportObserver {

    override fun reportStart(paramMap: HashMap<String, String>) {
        // The start time also serves as the play id of this playback
        presenter.enterTime = System.currentTimeMillis()
        val trackEvent = TrackEvent.of("questioner_video_play_start")
        // The string template turns a null question or qid into the text "null" instead of
        // failing.
        trackEvent.addString("question_id", "${presenter.question?.qid}")
        // A missing question falls back to status 0, and the same 0 feeds the status text below.
        trackEvent.addInt("order_status", presenter.question?.status ?: 0)
        trackEvent.addString("order_status_cn", DetailService.getAnswerStatusText(presenter.question?.status ?: 0))
        trackEvent.addInt("quality_type", presenter.question?.qualityType ?: 0)
        trackEvent.addLong("play_id", presenter.enterTime)
        CommonUtils.reportTrackEvent(trackEvent)
    }

    override fun reportBlock(paramMap: HashMap<String, String>) {

        val trackEvent = TrackEvent.of("questioner_video_play_over")
        trackEvent.addString("question_id", "${presenter.question?.qid}")
        trackEvent.addInt("order_status", presenter.question?.status ?: 0)
        trackEvent.addString("order_status_cn", DetailService.getAnswerStatusText(presenter.question?.status ?: 0))
        trackEvent.addInt("quality_type", presenter.question?.qualityType ?: 0)
        trackEvent.addLong("play_id", presenter.enterTime)

        // Caller-supplied pairs are added after the fixed fields, all as strings.
        paramMap.forEach {
            trackEvent.addString(it.key, it.value)
        }
        CommonUtils.reportTrackEvent(trackEvent)

    }

    override fun reportEnd(paramMap: HashMap<String, String>) {
        val trackEvent = TrackEvent.of("questioner_video_play_stop")
        trackEvent.addString("question_id", "${presenter.question?.qid}")
        trackEvent.addInt("order_status", presenter.question?.status ?: 0)
        trackEvent.addString("order_status_cn", DetailService.getAnswerStatusText(presenter.question?.status ?: 0))
        trackEvent.addInt("quality_type", presenter.question?.qualityType ?: 0)
        trackEvent.addLong("play_id", presenter.enterTime)

        paramMap.forEach {
            trackEvent.addString(it.key, it.value)
        }
        CommonUtils.reportTrackEvent(trackEvent)
    }


}
