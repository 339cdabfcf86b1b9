/*
 * Receives the toast whose window could not be added because of a bad token.
 */
package app.ui.toast

import android.widget.Toast

interface ToastBadTokenListener {
    fun onBadToken(toast: Toast?)
}
