/*
 * Builds the same three question tabs as QuestionListTabProvider, with the same titles, ids and
 * order, but takes its header view from StudentVisitorAltHead instead.
 */
package app.tutoring.home.tab

import android.app.Activity
import android.view.View
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.home.head.StudentVisitorAltHead
import com.welsato.h.model_solution.proto.Model_Solution.QuestionStatus
import com.ss.android.tutoring.R

class QuestionTabProvider : TabProvider {

    /**
     * Fixed -2 id for the first tab, the same value QuestionListTabProvider uses; it is not drawn
     * from QuestionStatus.
     */
    val peoplesAskingTabId = -2

    /**
     * A new list is built per call, in the order asking, answering, then all.
     */
    override fun createTabs(): ArrayList<Pair<String, Int>> {
        val resources = BaseApplication.appContext.resources
        val tabs = ArrayList<Pair<String, Int>>()
        tabs.add(
            Pair(
                resources.getString(R.string.home_tab_peoples_asking),
                peoplesAskingTabId
            )
        )
        tabs.add(
            Pair(
                resources.getString(R.string.home_tab_answering),
                QuestionStatus.QuestionStatus_Answering.value
            )
        )
        tabs.add(
            Pair(
                resources.getString(R.string.home_tab_answer_all),
                QuestionStatus.QuestionStatus_All.value
            )
        )
        return tabs
    }

    override fun createView(activity: Activity, fragment: BaseFragment): View = StudentVisitorAltHead(activity, fragment).getHeadView()
}
