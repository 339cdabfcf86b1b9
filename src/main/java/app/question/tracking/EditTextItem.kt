/*
 * Row with an editable field: the title goes to the DetailModel constructor and is not written to
 * the view here, and bindView only applies the hint.
 */
package app.question.tracking

import android.view.View
import android.widget.EditText
import com.ss.android.tutoring.R

class EditTextItem(title: String, val hint: String?) : DetailModel<String>(title) {

    /**
     * Holds the last bound EditText; null until bindView finds R.id.text_view.
     */
    var editText: EditText? = null

    override fun bindView(view: View?) {
        editText = view?.findViewById(R.id.text_view)
        editText?.hint = hint
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_edit_text_model
    }

}
