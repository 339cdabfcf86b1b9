/*
 * Fills a row with an order's grade, subject and homework type tags plus its reward line, with
 * margins set by style and the price text and colour chosen by order status. Each bind reads the
 * current order, so reassigning order and rebinding refreshes the row. Margins convert dp to
 * pixels rounding to nearest: at density 2.0, 16 dp gives 16 * 2 + 0.5 = 32.5, truncated to 32 px;
 * style 3 uses 0 top and 20 dp bottom instead of 16 and 16.
 */
package app.question.tracking

import android.graphics.Color
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import app.base.BaseApplication
import app.lookup.EducationOptions
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.ss.android.tutoring.R

class OrderRewardModel(var order: QuizOrder, val style: Int, val hideTags: Boolean) :
    DetailModel<Any?>(null) {

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_tags_model
    }

    override fun bindView(view: View?) {
        val tags = listOf(
            EducationOptions.gradeName(order.quiz.grade),
            EducationOptions.subjectName(order.quiz.subject)
        )

        // INVISIBLE rather than GONE keeps the space the tags take, so the row's height stays the
        // same either way.
        if (hideTags) {
            view?.findViewById<View>(R.id.tags)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.question_type)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<View>(R.id.tags)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.question_type)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tags)?.text = tags.joinToString(separator = " | ")
            view?.findViewById<TextView>(R.id.question_type)?.text =
                EducationOptions.homeworkTypeLabel(order.quiz.questionType)
        }

        // margins are given in dp
        (view?.layoutParams as? MarginLayoutParams)?.topMargin =
            if (style == 3) 0 else (16 * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt()

        (view?.layoutParams as? MarginLayoutParams)?.bottomMargin =
            ((if (style == 3) 20 else 16) * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt()

        val maxPriceView = view?.findViewById<TextView>(R.id.tv_max_price)
        val priceView = view?.findViewById<TextView>(R.id.tv_price_result)
        // Both price views are made visible first so a reused row that status 6 or 8 hid shows
        // again for other statuses.
        maxPriceView?.visibility = View.VISIBLE
        priceView?.visibility = View.VISIBLE
        // rewardAmount is in cents
        when (order.status) {
            5 -> {
                // A positive amount is shown in the highlight colour and zero in the muted colour;
                // both use the tutor_detail_current_account label.
                if (order.rewardAmount > 0) {
                    priceView?.text = "¥${order.rewardAmount / 100}.${(order.rewardAmount % 100).toString().padStart(2, '0')}"
                    priceView?.setTextColor(Color.parseColor("#FF9900"))
                    maxPriceView?.text = BaseApplication.instance.getString(R.string.tutor_detail_current_account)
                    maxPriceView?.setTextColor(Color.parseColor("#FF9900"))
                } else {
                    priceView?.text = "¥${order.rewardAmount / 100}.${(order.rewardAmount % 100).toString().padStart(2, '0')}"
                    priceView?.setTextColor(Color.parseColor("#8790A7"))
                    maxPriceView?.text = BaseApplication.instance.getString(R.string.tutor_detail_current_account)
                    maxPriceView?.setTextColor(Color.parseColor("#8790A7"))
                }
            }
            6, 8 -> {
                // INVISIBLE keeps the price area's space while showing nothing.
                maxPriceView?.visibility = View.INVISIBLE
                priceView?.visibility = View.INVISIBLE
            }
            7 -> {
                // Status 7 always shows ¥0.00 in the muted colour, whatever rewardAmount holds.
                priceView?.text = "¥${0 / 100}.${(0 % 100).toString().padStart(2, '0')}"
                priceView?.setTextColor(Color.parseColor("#8790A7"))
                maxPriceView?.text = BaseApplication.instance.getString(R.string.tutor_detail_current_account)
                maxPriceView?.setTextColor(Color.parseColor("#8790A7"))
            }
            else -> {
                // Any other status shows the amount under the tutor_detail_max_high_account label
                // instead of the current-amount one.
                priceView?.text = "¥${order.rewardAmount / 100}.${(order.rewardAmount % 100).toString().padStart(2, '0')}"
                priceView?.setTextColor(Color.parseColor("#FF9900"))
                maxPriceView?.text = BaseApplication.instance.getString(R.string.tutor_detail_max_high_account)
                maxPriceView?.setTextColor(Color.parseColor("#FF9900"))
            }
        }
    }
}
