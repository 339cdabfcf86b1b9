/*
 * Click handler that closes the given success dialog through its dismissSafely method.
 */
package submit.succeed

import android.view.View

internal class DismissListener(private val dialog: SubmitSucceedDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.dismissSafely()
    }
}
