package app.db.placeholder

import app.db.solution.SolutionItem

/**
 * The SolutionItemEntity table, see SolutionDaoImpl; the type of AppDatabases.favoriteStore.
 */
interface ReservedMarker {
    fun insertAll(items: List<SolutionItem>)
    fun findById(itemId: Long): SolutionItem?
}
