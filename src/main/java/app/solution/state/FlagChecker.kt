/*
 * Reports a solution item's collected flag; no item gives false.
 */
package app.solution.state

import app.db.solution.SolutionItem

class FlagChecker(val detail: SolutionItem?) : BooleanProvider {
    override fun isFlagged(): Boolean {
        return detail?.collected ?: false
    }
}
