/*
 * Posts one progress learning event on the default EventBus when invoked, mapping the given item
 * id to its progress value.
 */
package com.fenrozo.business.solution.detail

import app.biz.common.event.progress.LearningEvent
import app.biz.common.event.progress.LearningEventData
import app.biz.common.event.progress.LearningEventType
import app.biz.common.event.progress.ProgressData
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class ReportProgressAction(private val itemId: Long, private val progress: Long) : () -> Unit {
    override fun invoke() {
        // The Long progress is narrowed with toInt, so a value outside the Int range wraps.
        EventBus.getDefault().post(LearningEvent(LearningEventType.PROGRESS, LearningEventData(payload = ProgressData(progressMap = Collections.singletonMap(itemId, progress.toInt())))))
    }
}
