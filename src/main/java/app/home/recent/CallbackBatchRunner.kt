/*
 * Persists four untyped lists of cached records when run. If the shared database handle is null,
 * nothing is written, and a null DAO skips only its own list.
 */
package app.home.recent

import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.db.AppDatabases
import app.db.solution.SolutionItem

class CallbackBatchRunner(
    private val entities: List<*>,
    private val details: List<*>,
    private val solutions: List<*>,
    private val aiSolutions: List<*>

) : Runnable {
    override fun run() {
        // Writes all four lists inside a single database transaction
        AppDatabases.database?.runInTransaction(Runnable {
            // filterIsInstance drops nulls and elements of other types, so a list of the wrong
            // kind inserts nothing.
            AppDatabases.watchHistoryDao?.insertAll(entities.filterIsInstance<HistoryEntity>())
            AppDatabases.solutionDao?.insertAll(details.filterIsInstance<ItemDetailHolder>())
            AppDatabases.solutionItemDao?.insertAll(solutions.filterIsInstance<SolutionItem>())
            AppDatabases.aiSolutionDao?.insertAll(aiSolutions.filterIsInstance<AiSolutionEntity>())
        })
    }
}
