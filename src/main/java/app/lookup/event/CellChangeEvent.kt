package app.lookup.event

import app.cache.solution.HistoryEntity

/** What happened to the watch history. */
enum class CellChangeKind {
    ADD_RECENT
}

/** The entries a change brings. */
class CellChangePayload(val entries: List<HistoryEntity>?)

/** Posted on the EventBus when entries were added to the watch history. */
class CellChangeEvent(val kind: CellChangeKind, val payload: CellChangePayload?)
