/*
 * Sends a history item change only to the listeners that currently hold a matching item. Each of
 * the three notify methods asks every listener for its items and collects their ids. It then keeps
 * only the changed items with those ids and calls back only when that subset is not empty.
 */
package app.history.listener

import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of history item changes. A change reaches each listener that holds one of the
 * changed items (same id), with just those items.
 */
object ListenerRegistry {
    /**
     * The list is copy-on-write, so a listener can unregister during a notify loop without
     * breaking it.
     */
    private val listeners = CopyOnWriteArrayList<HistoryChangeListener>()

    fun addListener(listener: HistoryChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: HistoryChangeListener) {
        listeners.remove(listener)
    }

    fun notifyEntitiesChanged(changed: List<SolutionItem>) {
        for (l in listeners) {
            // If a listener holds ids {1, 2} and items 2 and 3 changed, only item 2 is passed to
            // it.
            val held = l.getItemEntities().map { it.itemId }.toSet()
            val mine = changed.filter { it.itemId in held }
            if (mine.isNotEmpty()) l.onEntitiesChanged(mine)
        }
    }

    fun notifyAiItemsChanged(changed: List<AiSolutionEntity>) {
        for (l in listeners) {
            val held = l.getAiSearchResults().map { it.formulaId }.toSet()
            val mine = changed.filter { it.formulaId in held }
            if (mine.isNotEmpty()) l.onAiItemsChanged(mine)
        }
    }

    fun notifySearchItemsChanged(changed: List<PdfEntity>) {
        for (l in listeners) {
            val held = l.getItems().map { it.pdfId }.toSet()
            val mine = changed.filter { it.pdfId in held }
            if (mine.isNotEmpty()) l.onSearchItemsChanged(mine)
        }
    }
}
