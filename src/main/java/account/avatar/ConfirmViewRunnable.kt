/*
 * Runs the fragment's pending upload task, if there is one, then attaches the fragment's click
 * listener to the confirm image view when that view exists.
 */
package account.avatar

import android.widget.ImageView
import app.common.util.CommonUtils
import com.ss.android.tutoring.R
import io.reactivex.functions.Action

class ConfirmViewRunnable(private val fragment: PersonalPhotoProcessFragment) : Action {
    override fun run() {
        fragment.uploadTask?.execute()
        val confirmView = fragment.getView<android.view.View>(R.id.imgv_confirm) as ImageView?
        if (confirmView != null) {
            CommonUtils.setOnClickListenerSafe(confirmView, fragment.clickListener)
        }
    }
}
