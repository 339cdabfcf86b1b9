/*
 * Presents the class step of the login flow: a three-column grid of classes 6 to 12 plus "other",
 * each tied to a grade code. newInstance packs the detail flag, a TaskCache id for a share
 * callback and the source type into arguments. onCreateView unpacks them before onActivityCreated
 * builds the grid and picks a tap handler. With a share callback, taps go to
 * ClassItemClickListener, which passes the tapped item onward. Otherwise, taps and the toolbar's
 * right text go to the language page when AbSettingsGate enables it, or else straight home. The
 * static selectedClassId marks an earlier choice as selected.
 */
package account.login.flow

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.account.dialog.ShareDialogParams
import app.common.util.CommonUtils
import app.detail.source.SourceType
import app.lookup.TaskCache
import app.login.store.LoginSession
import app.profile.model.ProfileClassSelectData
import app.service.locator.ServiceLocator
import app.settings.ab.AbSettingsGate
import app.util.keva.KevaManager
import app.main.business.account.profile.classcode.getGradeCode
import account.personal.ability.select.SelectAdapter
import app.util.DensityUtils
import app.router.Router
import a.r.a.track.PageInfo
import com.bytedance.common.utility.Logger
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import app.ui.decor.GridSpacingEdgeDecoration
import kotlinx.android.synthetic.main.account_login_class_select.*

class LoginSelectClassFragment : BaseFragment() {
    var fromDetail = false
    // Set only when the arguments carry a positive cache id, and it decides which tap handler is
    // installed.
    var listener: ShareDialogParams? = null
    // Restored from the ordinal stored in the arguments; the value LIBRARY hides the toolbar's
    // first right item.
    var enterFrom = SourceType.DEFAULT
    var classItems: List<ProfileClassSelectData> = ArrayList()

    companion object {
        @JvmField
        var selectedClassId : Int? = null

        // A null listenerId is stored as 0, which onCreateView treats as "no listener" because it
        // only looks up ids above 0.
        fun newInstance(fromDetail : Boolean, listenerId : Int? , enterFrom: SourceType) :  BaseFragment{
            val fragment = LoginSelectClassFragment()
            val arguments = Bundle()
            arguments.putBoolean("from_detail", fromDetail)
            arguments.putInt("args_listener", listenerId?:0)
            arguments.putInt("enter_from", enterFrom.ordinal)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getPage(): PageInfo? {
        if(currentPage == null){
            currentPage = PageInfo.create("new_grade_choose")
        }
        currentPage?.let {
            // Recomputed on every call, so is_login (1 when the login service reports a logged-in
            // user, else 0) tracks the current state even though the page object is created once.
            it.params.map["is_login"] = if (ServiceLocator.getService(
                    ILoginService::class.java
                ).isLogin(BaseApplication.getAppContext())
            ) 1 else 0
        }
        return currentPage
    }

    override fun getEventName(): String {
        return "new_info_class_show"
    }

    override fun onStart() {
        super.onStart()
        Logger.i("account-LoginSelectClassFragment", "onStart")
        CommonUtils.onPageStart(this)
    }

    override fun onStop() {
        super.onStop()
        Logger.i("account-LoginSelectClassFragment", "onStop")
        CommonUtils.reportStayTime(this)
    }


    // The string resource id serves as the label source, as bizId and as the input to
    // getGradeCode, so for example R.string.account_class_6 yields all three values.
    fun createClassItem(strId: Int): ProfileClassSelectData {
        val className = resources.getString(strId)
        val bizCode = getGradeCode(strId)
        return ProfileClassSelectData(className, strId, bizCode)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LoginSession.setLoginSteps(2)
        Logger.i("account-LoginSelectClassFragment", "onActivityCreated")
        if(enterFrom == SourceType.LIBRARY){
            tool_bar.setRightFirstVisible(false)
        }
        // The toolbar's right text runs onClassChosen, then goes to the language page when it is
        // enabled, otherwise home.
        tool_bar.setRightTextClick {
            onClassChosen()
            if (AbSettingsGate.isLanguageEnabled) {
                navigateAfterLogin()
            } else {
                finishToHome()
            }
        }

        tool_bar.setLeftIconClick { activity?.finish() }

        if(fromDetail){
            tool_bar?.leftLayout?.let { CommonUtils.setViewInvisible(it) }
        }


        // Three columns, with 15dp of spacing converted to pixels and truncated to Int.
        val layoutManager = GridLayoutManager(activity, 3)
        recycler_class_list?.layoutManager = layoutManager
        val spaceSize = DensityUtils.dp2px(BaseApplication.getAppContext(), 15.0f)
        recycler_class_list?.addItemDecoration(GridSpacingEdgeDecoration(3, spaceSize.toInt(), true))

        // The order is fixed, and tap positions index into this list through classItems.
        val datas = ArrayList<ProfileClassSelectData>()
        datas.add(createClassItem(R.string.account_class_6))
        datas.add(createClassItem(R.string.account_class_7))
        datas.add(createClassItem(R.string.account_class_8))
        datas.add(createClassItem(R.string.account_class_9))
        datas.add(createClassItem(R.string.account_class_10))
        datas.add(createClassItem(R.string.account_class_11))
        datas.add(createClassItem(R.string.account_class_12))
        datas.add(createClassItem(R.string.account_class_other))

        // Pre-select previously chosen class
        selectedClassId?.let { classId ->
            for (item in datas) {
                if (item.bizId == classId) {
                    item.isSelect = true
                }
            }
        }

        // Must be assigned before the adapter can deliver taps, because ClassItemClickListener
        // reads classItems[position].
        classItems = datas

        val adapter = SelectAdapter(activity as? Activity, datas, R.layout.account_common_class_select_item, true)
        // With a share callback, taps pass the item onward instead of navigating.
        if (listener != null) {
            adapter.setItemClickListener(ClassItemClickListener(this))
        } else {
            adapter.setItemClickListener(classSelectListener)
        }
        recycler_class_list?.adapter = adapter

        // Shows the total step count: 3 when the language page follows, otherwise 2.
        if (AbSettingsGate.isLanguageEnabled) {
            tv_page_count?.text = "/3"
        } else {
            tv_page_count?.text = "/2"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_login_class_select
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before onActivityCreated, so fromDetail, listener and enterFrom are ready there;
        // missing arguments leave the defaults in place.
        arguments?.let {
            fromDetail = it.getBoolean("from_detail",false)
            val idx = it.getInt("args_listener")
            if(idx > 0){
                listener = TaskCache.getCache<ShareDialogParams>(idx)
            }
            // Maps the stored ordinal back to its enum constant by a linear scan; an ordinal with
            // no match leaves DEFAULT, and the default 0 selects the first constant.
            for(item in SourceType.values()){
                if(item.ordinal == it.getInt("enter_from",0)){
                    enterFrom = item
                    break
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    // Used when there is no share callback; the tapped position is ignored.
    var classSelectListener: SelectAdapter.OnItemClickListener = object : SelectAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            onClassChosen()
            if (AbSettingsGate.isLanguageEnabled) {
                showLanguageSelect()
            } else {
                finishToHome()
            }
        }
    }

    fun navigateAfterLogin() {
        if (AbSettingsGate.isLanguageEnabled) {
           showLanguageSelect()
        } else {
            finishToHome()
        }
    }

    // Only has an effect inside LoginActivity; in any other host the as? cast gives null and the
    // call is skipped.
    fun showLanguageSelect() {
        val fragment = LanguageSelectFragment()
        val loginActivity = activity as? LoginActivity
        loginActivity?.showLoginFragment(fragment)
    }

    // Unlike the language page's finishToHome, this does not set the login step to 100, and it
    // marks profile selection as ignored through setIgnoreProfileSelect.
    fun finishToHome() {
        KevaManager.openRepo(BaseApplication.getAppContext(), "splash_kv").putBoolean("is_first_login",false)
        LoginSession.setIgnoreProfileSelect(true)
        Router.buildRoute(requireActivity(), "//home/home_main").open()
        activity?.finish()
    }

    // Empty hook, called before each navigation here and by ClassItemClickListener.
    fun onClassChosen(){
    }
}
