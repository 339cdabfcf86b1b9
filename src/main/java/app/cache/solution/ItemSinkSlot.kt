package app.cache.solution

/**
 * The WatchHistoryEntity table, see WatchHistoryDao.
 */
interface ItemSinkSlot {
    fun insertAll(historyList: List<HistoryEntity>)
    fun getAll(): List<HistoryEntity>
    fun deleteAll()
}
