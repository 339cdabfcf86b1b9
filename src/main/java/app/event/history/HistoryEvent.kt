package app.event.history

import app.cache.solution.HistoryEntity

/** What a history event asks for. */
enum class HistoryAction {
    ADD_RECENT
}

/** History rows to write. */
data class HistoryWriteInfo(val entries: List<HistoryEntity>)

data class HistoryEventData(val historyWriteInfo: HistoryWriteInfo? = null)

/** Posted on the EventBus when an AI solution was viewed, for the recent history. */
data class HistoryEvent(val action: HistoryAction, val data: HistoryEventData)
