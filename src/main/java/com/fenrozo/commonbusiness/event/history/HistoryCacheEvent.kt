package com.fenrozo.commonbusiness.event.history

import app.cache.solution.HistoryEntity

/** What a history-cache event asks for. */
enum class HistoryCacheAction {
    ADD_RECENT,
    REMOVE_RECENT
}

/** History rows to insert into the recent-history cache. */
data class InsertOperation(val entries: List<HistoryEntity>)

data class HistoryCacheChange(val insert: InsertOperation? = null)

/** Posted on the EventBus when a solution was watched, for the recent-history cache. */
data class HistoryCacheEvent(val action: HistoryCacheAction, val change: HistoryCacheChange?)
