/*
 * Routes each batch of changed solution items or AI solutions only to registered listeners holding
 * a matching id, passing each listener just its own matches; registering the same listener twice
 * adds it once.
 */
package com.fenrozo.commonbusiness.event.history

import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem
import java.util.concurrent.CopyOnWriteArrayList

/** The listeners of solution screens; a change reaches those holding a changed item. */
object ListenerRegistry {
    /**
     * Copy-on-write iteration walks a snapshot, so registering or unregistering during a notify
     * loop does not throw.
     */
    private val listeners = CopyOnWriteArrayList<ItemChangeListener>()

    fun register(listener: ItemChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: ItemChangeListener) {
        listeners.remove(listener)
    }

    fun notifySolutionItemsChanged(changed: List<SolutionItem>) {
        for (l in listeners) {
            // Held ids are re-read from the listener on every call, so a listener holding no items
            // gets no callback.
            val held = l.getSolutionItems().map { it.itemId }.toSet()
            val mine = changed.filter { it.itemId in held }
            if (mine.isNotEmpty()) l.onSolutionItemsChanged(mine)
        }
    }

    fun notifyAiSolutionsChanged(changed: List<AiSolutionEntity>) {
        for (l in listeners) {
            val held = l.getAiSolutions().map { it.formulaId }.toSet()
            val mine = changed.filter { it.formulaId in held }
            if (mine.isNotEmpty()) l.onAiSolutionsChanged(mine)
        }
    }
}
