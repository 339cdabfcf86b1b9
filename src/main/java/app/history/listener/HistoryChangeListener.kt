package app.history.listener

import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem

/**
 * A screen holding history items (search results, solutions, AI solutions) that wants to hear when
 * any of them changes elsewhere, for example when it is bookmarked.
 */
interface HistoryChangeListener {
    fun getItems(): List<PdfEntity>
    fun getAiSearchResults(): List<AiSolutionEntity>
    fun getItemEntities(): List<SolutionItem>
    fun onSearchItemsChanged(changedItems: List<PdfEntity>)
    fun onEntitiesChanged(changedItems: List<SolutionItem>)
    fun onAiItemsChanged(changedItems: List<AiSolutionEntity>)
    fun unregister()
}
