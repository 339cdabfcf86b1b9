/*
 * Adapts a Kotlin function to a View click listener and passes it the clicked view.
 */
package app.ui.click

import android.view.View
import android.view.View.OnClickListener

class FunctionClickListener(private val action: (View) -> Unit) : OnClickListener {
    override fun onClick(view: View) = action(view)
}
