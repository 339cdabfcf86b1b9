/*
 * Status screen contract: a layout resource to inflate and a hook to fill it.
 */
package app.loadsir.core

interface LoadStatusLayout {
    val layoutId: Int
    fun onShow(viewStatus: LoadStatusView, msg: String)
}
