package app.lookup.event

import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem

/**
 * A holder of watch-history items: tells which items it shows, and takes the changed ones when
 * another screen (a solution page, a bookmark) changes them.
 */
interface HistoryChangeListener {
    fun getPdfEntities(): List<PdfEntity>
    fun getAiSolutions(): List<AiSolutionEntity>
    fun getSolutionItems(): List<SolutionItem>
    fun onSolutionItemsChanged(changedItems: List<SolutionItem>)
    fun onAiSolutionsChanged(changedItems: List<AiSolutionEntity>)
    fun onPdfChanged(changedItems: List<PdfEntity>)
}
