package app.biz.common.event.progress

/** Kinds of learning events. */
enum class LearningEventType {
    PROGRESS
}

/** Watch progress of items, by item id. */
data class ProgressData(val progressMap: Map<Long, Int> = emptyMap())

data class LearningEventData(val payload: ProgressData? = null)

/** Posted on the EventBus when the user's learning progress changes (a video watched so far...). */
data class LearningEvent(val type: LearningEventType, val data: LearningEventData)
