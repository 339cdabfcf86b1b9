/*
 * Hosts one of two "no answer" fragments for a submitted search. The choice depends on a
 * SubmitItemSearch read from the intent extras under "solution_search_result". When
 * showManualSolve is true it builds NoAnswerOnlineAnswerFragment, otherwise
 * SolutionNoAnswerFragment. Either fragment gets the whole extras bundle as its arguments. If the
 * debug service has submit debugging enabled, the "debug" entry of the search extras is also shown
 * on screen.
 */
package com.fenrozo.business.solution.result

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.service.locator.ServiceLocator
import app.solution.noanswer.NoAnswerOnlineAnswerFragment
import app.solution.noanswer.SolutionNoAnswerFragment
import app.search.model.SubmitItemSearch
import app.base.ui.BaseActivity
import app.util.StringUtils
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.solution_search_result_activity.*

class SolutionNoAnswerActivity : BaseActivity() {

    private var fragment: Fragment? = null

    override fun getLayoutId(): Int = R.layout.solution_search_result_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tool_bar.setLeftIconClick {
            finish()
        }
        // If the extras or the parcel are missing, onCreate returns here, leaving only the toolbar
        // with its back action and no fragment.
        val bundle = intent?.extras ?: return
        val submitItemSearch = bundle.getParcelable<SubmitItemSearch>("solution_search_result")
                ?: return
        StringUtils.appendAndLog(StringBuilder("onCreate, showManualSolve: "), submitItemSearch.showManualSolve, "SolutionNoAnswerActivity")
        fragment = if (submitItemSearch.showManualSolve) {
            NoAnswerOnlineAnswerFragment()
        } else {
            SolutionNoAnswerFragment()
        }
        fragment?.arguments = bundle
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier one, and the instance built above stays in the field without being
        // shown.
        fragment?.takeIf { savedInstanceState == null }?.let {
            supportFragmentManager.beginTransaction().apply {
                this.add(R.id.container, it)
                // Allowing state loss lets the commit proceed even if the activity state was
                // already saved.
                this.commitAllowingStateLoss()
            }
        }
        val debugService = ServiceLocator.getService(IDebugService::class.java)
        if (debugService.submitDebugEnable()) {
            tv_debug.visibility = View.VISIBLE
            tv_debug.text = submitItemSearch.extras.get("debug")
        }
    }
}
