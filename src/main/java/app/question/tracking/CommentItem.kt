package app.question.tracking

import android.view.View
import com.ss.android.tutoring.R

/**
 * Asks the question's author to rate the answer: satisfied (rate type 1) or not (rate type 2).
 * The tapped type goes to [revokeListener].
 */
class CommentItem : DetailModel<Any?>(null) {
    var revokeListener: ((Int) -> Unit)? = null

    override fun getLayoutRes(): Int = R.layout.tutor_detail_comment_model

    override fun bindView(view: View?) {
        view?.findViewById<View>(R.id.tutor_detail_rate_good)?.setOnClickListener { revokeListener?.invoke(1) }
        view?.findViewById<View>(R.id.tutor_detail_rate_bad)?.setOnClickListener { revokeListener?.invoke(2) }
    }
}
