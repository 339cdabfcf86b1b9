/*
 * Reports an AI solution record's collected flag, treating a null record as false.
 */
package app.solution.state

import app.cache.solution.AiSolutionEntity

class InfoFlagChecker(val source: AiSolutionEntity?) : BooleanProvider {
    override fun isFlagged(): Boolean {
        return source?.collected ?: false
    }
}
