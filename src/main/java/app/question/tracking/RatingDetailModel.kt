/*
 * Fills one rating card from an OrderComment. The title depends on whose rating it is, and the
 * icon and its label depend on opt. The body text and tag row depend on itemType, status,
 * commentType and description. Only an itemType of 9 shows the icon and real comment content; any
 * other type shows the not-comment text. Labels become chip TextViews built at bind time, and the
 * tag layout is cleared first so a rebind does not stack chips.
 */
package app.question.tracking

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseApplication
import com.welsato.h.model_solution.proto.Model_Solution
import com.ss.android.tutoring.R

class RatingDetailModel(val isMyRating: Boolean, val itemType: Int, val orderComment: Model_Solution.OrderComment) : DetailModel<Any?>(null) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_rating_detail_layout

    override fun bindView(v: View?) {
        val titleTextView: TextView? = v?.findViewById(R.id.feedback_rating_detail_item_title_text)
        titleTextView?.text =
                if (isMyRating)
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_item_my_rating)
                else
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_item_student_rating)

        val iconImageView: ImageView? = v?.findViewById(R.id.feedback_rating_detail_item_icon_image)
        // The icon here and the text below both treat opt 2 as bad and every other value as good,
        // so the two always agree.
        iconImageView?.setImageDrawable(
                if (orderComment.opt == 2)
                    BaseApplication.instance.getDrawable(R.drawable.tutor_detail_feedback_bad_ic)
                else
                    BaseApplication.instance.getDrawable(R.drawable.tutor_detail_feedback_good_ic))

        val iconTextView: TextView? = v?.findViewById(R.id.feedback_rating_detail_item_icon_text)
        iconTextView?.text =
                if (orderComment.opt == 2)
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_item_bad)
                else
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_item_good)

        val iconLayout: LinearLayout? = v?.findViewById(R.id.feedback_rating_detail_item_icon_layout)
        iconLayout?.visibility = if (itemType == 9) View.VISIBLE else View.GONE

        val contentTextView: TextView? = v?.findViewById(R.id.feedback_rating_detail_item_content_text)
        // The branches are checked in order. A type other than 9 wins first. Next, a status other
        // than 1 hides the other party's comment but never the user's own. Then commentType 2
        // gives the default text, and an empty description gives the no-comment text. Example:
        // itemType 9, status 0, isMyRating true, commentType 1 and description "ok" shows "ok".
        contentTextView?.text =
                if (itemType != 9) {
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_not_comment)
                } else if (orderComment.status != 1 && !isMyRating) {
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_not_comment)
                } else if (orderComment.commentType == 2) {
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_default_comment)
                } else if (orderComment.description.isNullOrEmpty()) {
                    BaseApplication.instance.getString(R.string.feedback_rating_detail_no_comment)
                } else {
                    orderComment.description
                }

        val tagLayout: LinearLayout? = v?.findViewById(R.id.feedback_rating_detail_item_tag_layout)
        tagLayout?.apply {
            // Clearing first keeps chips from an earlier bind from piling up when the same layout
            // is bound again.
            removeAllViews()
            orderComment.labels.let { labels ->
                if (labels.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    labels.forEach {
                        TextView(context).apply {
                            setTextColor(context.resources.getColor(R.color.text03))
                            setTextSize(12f)
                            gravity = Gravity.CENTER
                            // Converts dp to px with rounding: at density 3, 8dp gives
                            // (24+0.5).toInt() = 24 px and 3.5dp gives (10.5+0.5).toInt() = 11 px.
                            setPadding(
                                    (8f * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt(),
                                    (3.5f * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt(),
                                    (8f * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt(),
                                    (3.5f * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt()
                            )
                            // One line with an end ellipsis stops a long label from wrapping
                            // inside its chip.
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            setBackgroundResource(R.drawable.tutor_detail_text_gray_bg)
                            text = it.labelName
                        }.also {
                            this.addView(it, LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ).also {
                                // Every chip gets an 8dp right margin, the last one included.
                                it.rightMargin = (8 * (BaseApplication.instance.resources.displayMetrics.density) + 0.5f).toInt()
                            })
                        }
                    }
                }
            }
        }
    }
}
