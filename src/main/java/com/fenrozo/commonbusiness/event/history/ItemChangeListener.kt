package com.fenrozo.commonbusiness.event.history

import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem
import app.cache.pdf.PdfEntity

/** A solution screen that hears when the items it shows change elsewhere (bookmarks...). */
interface ItemChangeListener {
    fun onFeedItemsChanged(changedItems: List<PdfEntity>)
    fun getFeedItems(): List<PdfEntity>
    fun getAiSolutions(): List<AiSolutionEntity>
    fun getSolutionItems(): List<SolutionItem>
    fun onSolutionItemsChanged(changedItems: List<SolutionItem>)
    fun onAiSolutionsChanged(changedItems: List<AiSolutionEntity>)
}
