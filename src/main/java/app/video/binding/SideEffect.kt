/*
 * Pairs the state a transition leaves with the state it enters.
 */
package app.video.binding

data class SideEffect(val old: LoadState, val new: LoadState) {
    override fun toString(): String {
        return "SideEffect(old=$old, new=$new)"
    }
}
