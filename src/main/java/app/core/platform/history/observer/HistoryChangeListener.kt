package app.core.platform.history.observer

import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem

/** A screen of AI solution details that hears when the items it shows change elsewhere. */
interface HistoryChangeListener {
    fun onDetailChanged(changedItems: List<AiSolutionEntity>)
    fun onSolutionChanged(changedItems: List<SolutionItem>)
    fun onPdfChanged(changedItems: List<PdfEntity>)
    fun getPdfList(): List<PdfEntity>
    fun getSolutionList(): List<SolutionItem>
    fun getDetailList(): List<AiSolutionEntity>
}
