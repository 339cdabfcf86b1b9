/*
 * Fills an order block of the detail page with id, grade and times, plus price lines only when
 * showPrice is set; a line whose text is null is hidden.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import app.lookup.EducationOptions
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService
import java.text.DecimalFormat

/**
 * The order information block: order id, grade, times and, when [showPrice], the price, the
 * reduction and the amount paid (all in cents). Amounts left null are not shown.
 */
class ButtonItem(
    data: OrderInfoData,
    val showFinalPrice: Boolean,
    val costType: Int?,
    val questionPrice: Long?,
    val reduceAmount: Long?,
    val payAmount: Long?,
    val payStatus: Int?,
    val status: Int?,
    val showPrice: Boolean
) : DetailModel<OrderInfoData>(data) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_order_info_model

    /**
     * Cents become yuan with at most two decimals and no trailing zeros: 1250 gives "¥12.5" and
     * 1200 gives "¥12".
     */
    private fun yuan(cents: Long): String = "¥" + DecimalFormat("0.##").format(cents / 100.0)

    private fun line(view: View?, id: Int, text: String?) {
        view?.findViewById<TextView>(id)?.let {
            // Null text hides the row with GONE; any other text, even empty, shows it.
            it.visibility = if (text == null) View.GONE else View.VISIBLE
            it.text = text
        }
    }

    override fun bindView(view: View?) {
        line(view, R.id.tutor_detail_order_id, "No. ${item.orderId}")
        line(view, R.id.tutor_detail_order_grade, EducationOptions.gradeName(item.grade))
        // A timestamp of zero or less counts as unset and hides its line.
        line(view, R.id.tutor_detail_order_create_time,
            item.createTimeMsec.takeIf { it > 0 }?.let { DetailService.formatDateTime(it) })
        line(view, R.id.tutor_detail_order_finish_time,
            item.finishTimeMsec.takeIf { it > 0 }?.let { DetailService.formatDateTime(it) })
        line(view, R.id.tutor_detail_order_price, if (showPrice) questionPrice?.let { yuan(it) } else null)
        // A reduction of zero or less is hidden; 300 shows as "-¥3".
        line(view, R.id.tutor_detail_order_reduce,
            if (showPrice) reduceAmount?.takeIf { it > 0 }?.let { "-" + yuan(it) } else null)
        // The paid amount needs both showPrice and showFinalPrice.
        line(view, R.id.tutor_detail_order_pay,
            if (showPrice && showFinalPrice) payAmount?.let { yuan(it) } else null)
    }
}
