/*
 * Decides whether a settings row shows a check mark when selected (CHECK) or only reports the
 * selection (NORMAL).
 */
package app.video.dialog

enum class SelectionMode {
    CHECK,
    NORMAL
}
