/*
 * Binds a single labelled button, reusing the teacher-answer button layout, and forwards its
 * clicks to onClick.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.ss.android.tutoring.R

class ActionButtonModel(val str: String) : DetailModel<Any?>(null) {
    var onClick: (() -> Unit)? = null
    override fun getLayoutRes(): Int {
        return (R.layout.tutor_detail_teacher_answer_btn)
    }

    override fun bindView(view: View?) {
        view?.findViewById<TextView>(R.id.go_btn)?.let {
            // onClick is read at click time, so it may be set or replaced after the row is bound.
            it.setOnClickListener { onClick?.invoke() }
            it.text = str
        }
    }
}
