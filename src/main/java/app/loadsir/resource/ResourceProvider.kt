/*
 * Supplies the image resource id that LoadStatusView uses for the EMPTY status.
 */
package app.loadsir.resource

interface ResourceProvider {
    val resId: Int
}
