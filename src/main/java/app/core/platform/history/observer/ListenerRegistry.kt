/*
 * Keeps the registered listeners and sends each one only the changed entries whose ids it
 * currently holds, matched by formulaId for details and itemId for solutions.
 */
package app.core.platform.history.observer

import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem
import java.util.concurrent.CopyOnWriteArrayList

/** The listeners of AI detail screens; a change reaches those holding a changed item. */
object ListenerRegistry {
    /**
     * Copy-on-write lets a listener unregister during a notify loop without breaking the
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<HistoryChangeListener>()

    fun register(listener: HistoryChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: HistoryChangeListener) {
        listeners.remove(listener)
    }

    fun notifyDetailChanged(changed: List<AiSolutionEntity>) {
        for (l in listeners) {
            val held = l.getDetailList().map { it.formulaId }.toSet()
            // For example, a listener holding ids 1 and 2 that is told of 2 and 3 gets only 2;
            // with no match it is skipped.
            val mine = changed.filter { it.formulaId in held }
            if (mine.isNotEmpty()) l.onDetailChanged(mine)
        }
    }

    fun notifySolutionChanged(changed: List<SolutionItem>) {
        for (l in listeners) {
            val held = l.getSolutionList().map { it.itemId }.toSet()
            val mine = changed.filter { it.itemId in held }
            if (mine.isNotEmpty()) l.onSolutionChanged(mine)
        }
    }
}
