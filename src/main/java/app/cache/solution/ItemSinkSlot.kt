package app.cache.solution

/**
 * The WatchHistoryEntity table, see WatchHistoryDao.
 */
interface ItemSinkSlot {
    fun insertAll(historyList: List<HistoryEntity>)
    val all: List<HistoryEntity>
    fun deleteAll()
}
