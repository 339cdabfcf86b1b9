/*
 * Single-method callback run when a status view's retry target is clicked.
 */
package app.loadsir.listener

fun interface RetryListener {
    fun onRetry()
}
