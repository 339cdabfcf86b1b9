/*
 * Data-less row model that only supplies the list divider layout.
 */
package app.question.tracking

import com.ss.android.tutoring.R

class ListDividerItem : DetailModel<Any?>(null) {

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_list_divider
    }
}
