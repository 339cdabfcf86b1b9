/*
 * Shows the login flow's language picker, with Hindi and English rows, and sends the user home
 * once a choice is made. onActivityCreated records step 3, builds the list and wires two entry
 * points to the same sequence: a row tap and the toolbar's right text both run onLanguageChosen,
 * then finishToHome. finishToHome writes the finished-onboarding flags, opens the home route and
 * closes the hosting activity. onStart and onStop report the page start and the stay time.
 * fromDetail must be set before onActivityCreated runs, because that is where it hides the
 * toolbar's left control.
 */
package account.login.flow

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.ui.decor.ListDividerDecoration
import app.login.store.LoginSession
import app.profile.model.ProfileLanguageSelectData
import app.common.util.CommonUtils
import app.util.keva.KevaManager
import app.router.Router
import account.personal.ability.select.SelectAdapter
import a.r.a.track.PageInfo
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.account_login_language_select.*

class LanguageSelectFragment : BaseFragment() {
    var fromDetail = false
    var list = ArrayList<ProfileLanguageSelectData>()

    // Creates the page info on the first call only and returns the same object on later calls.
    override fun getPage(): PageInfo? {
        if(currentPage == null){
            currentPage = PageInfo.create("new_info_lan")
        }
        return currentPage
    }

    override fun getEventName(): String {
        return "page_show"
    }

    override fun onStart() {
        super.onStart()
        Logger.i("context-BaseFragment", "onStart")
        CommonUtils.onPageStart(this)
    }

    override fun onStop() {
        super.onStop()
        Logger.i("context-BaseFragment", "onStop")
        CommonUtils.reportStayTime(this)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Marks this page as step 3 of the login session; finishToHome later moves it to 100.
        LoginSession.setLoginSteps(3)
        Logger.i("context-BaseFragment", "onActivityCreated")
        tool_bar.setRightTextClick {
            onLanguageChosen()
            finishToHome()
        }

        tool_bar.setLeftIconClick { activity?.finish() }

        // When opened from a detail page, the toolbar's left control is made invisible.
        if(fromDetail){
            tool_bar?.leftLayout?.let { CommonUtils.setViewInvisible(it) }
        }

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_language_list?.layoutManager = layoutManager
        // context!! throws if the fragment is detached, but it is attached while onActivityCreated
        // runs.
        recycler_language_list?.addItemDecoration(ListDividerDecoration(context!!,LinearLayout.VERTICAL,16f, 16f, 16f, 24f, 0))
        val languages = ArrayList<ProfileLanguageSelectData>()
        // Each row carries a label, an icon and a language code ("hi" or "en"). The order of these
        // adds sets the positions passed to the tap listener.
        languages.add(ProfileLanguageSelectData(getString(R.string.account_language_hindi_option),R.drawable.account_language_icon_hindi,"hi"))
        languages.add(ProfileLanguageSelectData(getString(R.string.account_language_english_option),R.drawable.account_language_icon_english,"en"))
        val adapter = SelectAdapter(activity as? Activity, languages, R.layout.account_common_language_select_item, true)
        // listener is a property initializer, so it is already assigned by the time this runs.
        adapter.setItemClickListener(listener)
        recycler_language_list?.adapter = adapter
        // Stores false under show_language_dialog in the login preferences once this page has been
        // set up.
        LoginSession.getSp().putBoolean("show_language_dialog",false)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_login_language_select
    }


    // The tapped position is ignored, so every row leads to the same finish, and the chosen code
    // is not read here.
    var listener: SelectAdapter.OnItemClickListener = object : SelectAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            onLanguageChosen()
            finishToHome()
        }
    }

    // Writes the flags and the final login step before routing, then finishes the activity so the
    // login screen closes behind home.
    fun finishToHome() {
        KevaManager.openRepo(BaseApplication.getAppContext(), "splash_kv").putBoolean("is_first_login",false)
        LoginSession.getSp().putBoolean("is_ignore_profile_select", true)
        LoginSession.setLoginSteps(100)
        Router.buildRoute(requireActivity(), "//home/home_main").open()
        activity?.finish()
    }

    // Empty hook that runs before every finishToHome call.
    fun onLanguageChosen(){
    }
}
