package app.cache.solution

import app.db.solution.SolutionItem

/**
 * One row of WatchHistoryEntity: what was watched (type 1 searched item, 2 solution item, 3 AI
 * solution) and when. The attached objects are read from their own tables.
 */
class HistoryEntity(
    @JvmField var autoId: Long = 0,
    @JvmField var timestamp: Long = 0,
    @JvmField var type: Int = 0,
    @JvmField var itemId: Long = 0,
    @JvmField var itemDetail: ItemDetailHolder? = null,
    @JvmField var solutionItem: SolutionItem? = null,
    @JvmField var aiSolution: AiSolutionEntity? = null,
    @JvmField var logId: String? = null
) {
    /** What the solution page opens for each type: the searched item (1), the AI solution (3), the item (others). */
    val videoEntity: ItemDetailHolder? get() = itemDetail
    val textEntity: AiSolutionEntity? get() = aiSolution
    val defaultEntity: SolutionItem? get() = solutionItem

    /** The part of the list row id after the type: the item id. */
    val idSuffix: Long get() = itemId

    /** The video's length in microseconds (the stored duration is in milliseconds). */
    val durationMicros: Long get() = (solutionItem ?: itemDetail?.solutionItem)?.duration?.times(1000) ?: 0L
}
