/*
 * Data-less row model whose only job is supplying the dictation-finish layout.
 */
package app.question.tracking

import com.ss.android.tutoring.R

class DictationFinishItem : DetailModel<Any?>(null) {

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_dictation_finish
    }
}
