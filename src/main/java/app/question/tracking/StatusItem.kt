package app.question.tracking

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.tutoring.R
import java.text.DecimalFormat

/**
 * A status line of the question detail: its tip text, an optional reason line under it, an
 * optional icon and an optional amount to pay (yuan). The countdown rewrites the tip through [view].
 */
class StatusItem(text: String, val reason: String? = null, val iconRes: Int? = null, val price: Double? = null) : DetailModel<String>(text) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_status_model

    override fun bindView(view: View?) {
        view?.findViewById<TextView>(R.id.tutor_detail_tip)?.text = item
        view?.findViewById<TextView>(R.id.tutor_detail_reason)?.let {
            it.visibility = if (reason.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.text = reason
        }
        view?.findViewById<TextView>(R.id.tutor_detail_price)?.let {
            it.visibility = if (price == null) View.GONE else View.VISIBLE
            it.text = price?.let { p -> "¥" + DecimalFormat("0.##").format(p) }
        }
        view?.findViewById<ImageView>(R.id.tutor_detail_status_icon)?.let {
            if (iconRes == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.setImageResource(iconRes)
            }
        }
    }
}
