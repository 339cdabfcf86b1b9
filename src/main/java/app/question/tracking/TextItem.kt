/*
 * Row that shows its nullable String item in the text layout's text_view.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.ss.android.tutoring.R

class TextItem(title: String?) : DetailModel<String?>(title) {

    /**
     * Last bound TextView; null before binding or when the view is absent.
     */
    var textView: TextView? = null

    override fun bindView(view: View?) {
        textView = view?.findViewById(R.id.text_view)
        textView?.text = item
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_text_model
    }

}
