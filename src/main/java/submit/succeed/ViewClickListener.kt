/*
 * Click listener object that only reads the clicked view's id.
 */
package submit.succeed

import android.view.View

object ViewClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        view.id
    }
}
