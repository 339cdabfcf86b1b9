/*
 * A shared click listener that ignores every click.
 */
package home.answer

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
