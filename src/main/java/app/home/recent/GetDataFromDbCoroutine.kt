/*
 * Loads watch history from the local database on the IO dispatcher, attaches the details each
 * entry needs, and publishes the result through RecentManager. Only the list swap and the LiveData
 * posts run after control returns to the caller's context. historyItems is shared state: it is
 * cleared and refilled in place, and that same list object is posted to both LiveData fields.
 */
package app.home.recent

import app.cache.solution.HistoryEntity
import app.db.AppDatabases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetDataFromDbCoroutine {

    suspend operator fun invoke() {
        val entities = withContext(Dispatchers.IO) {
            val storedEntities = AppDatabases.watchHistoryDao?.all
            val ret = arrayListOf<HistoryEntity>()

            if (storedEntities != null) {
                val itor = storedEntities.iterator()
                while (itor.hasNext()) {
                    val entity = itor.next()
                    // entries whose details are missing are left out; other history types are skipped
                    when (entity.type) {
                        1 -> {
                            // Type 1 entries need a detail row, and the solution item is attached
                            // to that detail rather than to the entity.
                            entity.itemDetail = AppDatabases.solutionDao?.query(entity.itemId)
                            entity.itemDetail?.also {
                                it.solutionItem = AppDatabases.solutionItemDao?.findById(entity.itemId)
                            }

                            if (entity.itemDetail != null) {
                                ret.add(entity)
                            }
                        }

                        2 -> {
                            // Type 2 entries carry the solution item on the entity itself.
                            entity.solutionItem = AppDatabases.solutionItemDao?.findById(entity.itemId)
                            if (entity.solutionItem != null) {
                                ret.add(entity)
                            }
                        }
                    }
                }
            }

            // Only the pair's first element, the list, is kept.
            ret to false
        }.first

        // An empty result, including a null watchHistoryDao, keeps the previous history and posts no
        // update.
        if (entities.isNotEmpty()) {
            RecentManager.historyItems.clear()
            RecentManager.historyItems.addAll(entities)

            RecentManager.historyLiveData.postValue(RecentManager.historyItems)
            RecentManager.stateLiveData.postValue(RecentRefresh(true, RecentManager.historyItems))
        }
    }
}
