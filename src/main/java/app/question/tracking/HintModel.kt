/*
 * Binds the string item as text into the hint layout's text_view, doing nothing when the view is
 * null.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.ss.android.tutoring.R

class HintModel(desc: String) : DetailModel<String?>(desc) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_hint_model

    override fun bindView(view: View?) {
        view?.findViewById<TextView>(R.id.text_view)?.text = item
    }

}
