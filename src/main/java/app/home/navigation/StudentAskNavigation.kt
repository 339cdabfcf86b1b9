/*
 * Home navigation bar that inflates the visitor/student layout and opens the submit screen from
 * its ask image, gated by the clickAble callback.
 */
package app.home.navigation

import android.content.Context
import com.fenrozo.common.uistandard.imageview.PressImageView
import app.common.util.setOnClickListenerSafe
import com.ss.android.tutoring.R

class StudentAskNavigation(context: Context, private val clickAble: () -> Boolean) : BaseNavigationView(context) {

    override fun getLayoutId(): Int = R.layout.home_navigation_visitor_student

    override fun initData() {}

    override fun bindViews() {
        val ivAskQuestion = rootView.findViewById<PressImageView>(R.id.navigation_student_visitor_iv_ask_question)
        // clickAble is read only on tap, because bindViews runs during base construction before
        // that property is assigned.
        ivAskQuestion.setOnClickListenerSafe {
            if (clickAble.invoke()) {
                startSubmit()
            }
        }
    }
}
