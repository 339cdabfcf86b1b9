package common

/**
 * Start-up invariants: a false one is a programming error.
 */
object Preconditions {
    @JvmStatic
    fun check(condition: Boolean) {
        if (!condition) throw IllegalStateException("precondition failed")
    }
}
