/*
 * Teacher home navigation bar that only inflates its own layout and binds no data or views.
 */
package app.home.navigation

import android.content.Context
import com.ss.android.tutoring.R

class TeacherNavigation(context: Context) : BaseNavigationView(context) {

    override fun getLayoutId(): Int = R.layout.home_navigation_teacher

    override fun initData() {
    }

    override fun bindViews() {
    }
}
