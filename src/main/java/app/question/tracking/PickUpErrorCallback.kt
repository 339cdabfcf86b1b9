/*
 * Handles a failed pick-up request by showing a short toast and re-enabling the button that
 * PickUpClickAction disabled.
 */
package app.question.tracking

import android.view.View
import android.widget.Toast
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService
import app.base.BaseApplication
import io.reactivex.functions.Consumer

class PickUpErrorCallback<T>(val view: View) : Consumer<T> {
    override fun accept(t: T) {
        Toast.makeText(BaseApplication.instance, DetailService.getString2(R.string.tutor_detail_pick_failed), Toast.LENGTH_SHORT)
            .show()
        view.isEnabled = true
    }
}
