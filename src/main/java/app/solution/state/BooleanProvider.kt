/*
 * Contract for anything that reports whether an item is flagged.
 */
package app.solution.state

/**
 * 布尔值提供
 */
interface BooleanProvider {
    fun isFlagged(): Boolean
}
