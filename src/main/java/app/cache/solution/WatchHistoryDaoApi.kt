package app.cache.solution

/**
 * The WatchHistoryEntity table, see WatchHistoryDao.
 */
interface WatchHistoryDaoApi {
    fun insertAll(historyList: List<HistoryEntity>)
    val all: List<HistoryEntity>
    fun deleteAll()
}
