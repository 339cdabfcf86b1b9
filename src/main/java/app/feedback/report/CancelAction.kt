/*
 * Cancel handler that logs the press and dismisses the helper's dialog if one is set; the other
 * constructor arguments go unused.
 */
package app.feedback.report

import android.content.Context
import com.bytedance.common.utility.Logger

class CancelAction(
    val helper: FeedbackHelper,
    anchor: String?,
    context: Context,
    itemId: Long,
    searchId: Long?,
    sourceType: Int
) : () -> Unit {
    override fun invoke() {
        Logger.d("press cancel")
        helper.dialog?.dismiss()
    }
}
