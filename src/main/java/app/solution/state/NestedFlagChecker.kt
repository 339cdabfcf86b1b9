/*
 * Reports the collected flag of a holder's solution item; a missing holder or item gives false.
 */
package app.solution.state

import app.cache.solution.ItemDetailHolder

class NestedFlagChecker(val info: ItemDetailHolder?) : BooleanProvider {
    override fun isFlagged(): Boolean {
        return info?.solutionItem?.collected ?: false
    }
}
