/*
 * Adapts a lambda to View.OnClickListener and passes the nullable view through unchanged.
 */
package app.video.widgets

import android.view.View

class FunctionClickListener(
    private val action: (View?) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        action(view)
    }
}
