/*
 * Exposes the watch history held by a WatchHistoryController as a HistoryChangeListener and passes
 * change callbacks back to that controller. Each getter filters controller.items by entry type at
 * call time and returns a new list that holds the same entity objects, so editing those objects
 * edits the controller's entries. The change callbacks hand the changed items to the controller's
 * persist methods, which may schedule a database sync and then call notifyObserver on the
 * LiveData.
 */
package app.home.recent

import app.db.solution.SolutionItem
import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.lookup.event.HistoryChangeListener

class HistoryProxy(val controller: WatchHistoryController) : HistoryChangeListener {

    override fun getPdfEntities(): List<PdfEntity> {
        return emptyList()
    }

    override fun getAiSolutions(): MutableList<AiSolutionEntity> {
        val result = mutableListOf<AiSolutionEntity>()
        // entries of type 3 carry an AI solution
        controller.items.filter { it.type == 3 }
                .forEach { entity ->
                    entity.aiSolution?.let { result.add(it) }
                }
        return result
    }

    override fun getSolutionItems(): MutableList<SolutionItem> {
        val result = mutableListOf<SolutionItem>()
        // entries of type 2 carry a solution item
        controller.items.filter { it.type == 2 }
                .forEach { entity ->
                    entity.solutionItem?.let { result.add(it) }
                }
        return result
    }

    override fun onSolutionItemsChanged(changedItems: List<SolutionItem>) {
        controller.persistSolutionItems(changedItems)
    }

    override fun onAiSolutionsChanged(changedItems: List<AiSolutionEntity>) {
        controller.persistAiSolutions(changedItems)
    }

    override fun onPdfChanged(changedItems: List<PdfEntity>) {
        // Watch history holds no PDFs, so there is nothing to update.
    }
}
