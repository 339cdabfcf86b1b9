/*
 * Selects toast placement: CENTER centers it, and DEFAULT places it near the bottom.
 */
package app.ui.toast

enum class ToastGravity {
    DEFAULT,
    CENTER
}
