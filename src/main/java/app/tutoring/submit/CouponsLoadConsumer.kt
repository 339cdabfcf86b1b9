/*
 * Handles the available-coupons response for the ask-teacher activity. It stores every coupon id
 * on the activity and preselects the first one when it is positive.
 */
package app.tutoring.submit

import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution.ListAvailableCouponsResp
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import io.reactivex.functions.Consumer

internal class CouponsLoadConsumer(
    private val activity: AskTeacherActivity,
    private val callback: (() -> Unit)?
) : Consumer<Any> {

    override fun accept(response: Any) {
        response as ListAvailableCouponsResp
        // Success needs an error object with code 0. A missing baseResp or error counts as
        // failure.
        val successful = response.baseResp?.error?.let { it.code == 0 } == true
        if (successful) {
            val pending = ArrayList<Long>()
            // The list is assigned before it is filled, so the activity holds this same instance,
            // with every coupon id, once the loop ends.
            activity.pendingIds = pending
            val coupons = response.coupons
            for (coupon in coupons) {
                pending.add(coupon.couponId)
            }
            // Only the first id is chosen, and only when it is above zero. For example, ids [0, 7]
            // leave couponId unchanged.
            if (pending.isNotEmpty() && pending.first() > 0) {
                activity.couponId = pending.first()
            }
        } else {
            Logger.e("AskTeacherActivity", "fetch user available coupon error")
        }
        // The callback runs on both success and failure.
        callback?.invoke()
    }
}
