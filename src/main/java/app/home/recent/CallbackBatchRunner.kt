package app.home.recent

import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.db.AppDatabases
import app.db.solution.SolutionItem

class CallbackBatchRunner(
    private val firstList: List<*>,
    private val secondList: List<*>,
    private val thirdList: List<*>,
    private val fourthList: List<*>

) : Runnable {
    override fun run() {
        // Writes all four lists inside a single database transaction
        AppDatabases.database?.runInTransaction(Runnable {
            // A null store is skipped silently while the other lists are still written.
            AppDatabases.watchHistoryDao?.insertAll(firstList.filterIsInstance<HistoryEntity>())
            AppDatabases.solutionDao?.insertAll(secondList.filterIsInstance<ItemDetailHolder>())
            AppDatabases.solutionItemDao?.insertAll(thirdList.filterIsInstance<SolutionItem>())
            AppDatabases.aiSolutionDao?.insertAll(fourthList.filterIsInstance<AiSolutionEntity>())
        })
    }
}
