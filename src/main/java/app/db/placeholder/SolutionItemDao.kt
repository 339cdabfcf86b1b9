package app.db.placeholder

import app.db.solution.SolutionItem

/**
 * The SolutionItemEntity table, see SolutionItemDaoImpl; the type of AppDatabases.solutionItemDao.
 */
interface SolutionItemDao {
    fun insertAll(items: List<SolutionItem>)
    fun findById(itemId: Long): SolutionItem?
}
