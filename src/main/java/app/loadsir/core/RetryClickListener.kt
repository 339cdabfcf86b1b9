/*
 * Click handler that forwards to the retry listener and does nothing when it is null.
 */
package app.loadsir.core

import android.view.View
import app.loadsir.listener.RetryListener

class RetryClickListener(private val listener: RetryListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onRetry()
    }
}
