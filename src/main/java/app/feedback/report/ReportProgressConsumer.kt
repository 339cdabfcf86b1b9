/*
 * Handles a video progress report response by logging the outcome. It calls onSuccess only when
 * the server reports success.
 */
package app.feedback.report

import com.bytedance.common.utility.Logger
import com.welsato.h.library.proto.PB_Library
import io.reactivex.functions.Consumer

class ReportProgressConsumer(private val onSuccess: () -> Unit) : Consumer<PB_Library.ReportVideoProgressResp> {
    override fun accept(response: PB_Library.ReportVideoProgressResp) {
        // A null baseResp or error makes this false, so it is logged as a failure.
        if (response.baseResp?.error?.code == 0) {
            Logger.i("ReportHelper", "report video progress success, ")
            onSuccess()
        } else {
            Logger.i(
                "ReportHelper", "report video progress failed, error = ${response.baseResp}"
            )
        }
    }
}
