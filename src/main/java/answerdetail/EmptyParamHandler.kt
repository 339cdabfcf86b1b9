/*
 * Provides a VideoReportObserver to pass wherever one is required when none of the start, block or
 * end parameter maps need recording.
 */
package answerdetail

import app.question.tracking.VideoReportObserver

// Observer that ignores every report callback.
class EmptyParamHandler : VideoReportObserver {
    override fun reportBlock(paramMap: HashMap<String, String>) {

    }

    override fun reportStart(paramMap: HashMap<String, String>) {

    }

    override fun reportEnd(paramMap: HashMap<String, String>) {

    }
}
