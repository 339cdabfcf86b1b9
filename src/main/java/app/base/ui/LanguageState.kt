/*
 * A process-wide enabled flag and last update time, starting as off and zero.
 */
package app.base.ui

object LanguageState {
    var enabled: Boolean = false
    var lastUpdateTime: Long = 0L
}
