/*
 * Shows a two-entry role picker with student as role 1 and tutor as role 2, and saves the tapped
 * role to GradeRepository and LoginSession. onActivityCreated builds the item list and adapter. A
 * tap runs selectRole and then either goMainAndFinish or, for the tutor role, checkTeacherAbility.
 * checkTeacherAbility may add a SelectCommonFragment on top of this one. The fragment stays
 * registered on EventBus from onCreate to onDestroy, so an AbilitySelectedEvent still reaches it
 * while that picker covers it and leads to goMainAndFinish. goMainAndFinish picks the exit from
 * the login-step flag, the host activity and the back stack depth.
 */
package account.login.flow

import account.avatar.SelectCommonFragment
import account.personal.ability.select.SelectAdapter
import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.event.SwitchRoleEvent
import app.event.ability.AbilitySelectedEvent
import app.login.store.LoginSession
import app.profile.model.ProfileRoleSelectData
import app.router.Router
import app.solution.teacher.GradeRepository
import app.solution.teacher.TeacherRepository
import app.ui.decor.ListDividerDecoration
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.business.account.userinfo.page.PersonalSelectRoleActivity
import com.ss.android.tutoring.R
import common.ui.ext.setViewInvisible
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.account_login_role_select.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import a.r.a.track.PageInfo

class RoleSelectFragment : BaseFragment() {
    companion object {
        /**
         * Puts the flag in the arguments Bundle, so it is read back in onCreate even after the
         * fragment is recreated.
         */
        fun newInstance(isFromLoginStep: Boolean): RoleSelectFragment = RoleSelectFragment().also {
            val args = Bundle()
            args.putBoolean("is_from_login_step", isFromLoginStep)
            it.arguments = args
        }
    }

    private var isFromLoginStep: Boolean = false
    /**
     * This field is the list that selectRole indexes. onActivityCreated fills it with the same
     * item objects it hands to the adapter, so flipping isSelect here changes what the adapter
     * draws.
     */
    private val roleItems: MutableList<ProfileRoleSelectData> = mutableListOf()
    private val roleSelectListener = object : SelectAdapter.OnItemClickListener {
        override fun onItemClick(pos: Int) {
            // selectRole has already stored the tapped role by this point, so the check below
            // reads the new value.
            selectRole(pos)
            // role 2 is the tutor role, 1 the student role
            if (GradeRepository.currentUser.role == 2) {
                checkTeacherAbility()
            } else {
                goMainAndFinish()
            }
        }
    }

    override fun getLayoutId(): Int =
        R.layout.account_login_role_select

    override fun getEventName(): String = "page_show"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bundle or key falls back to false, which treats the page as opened outside the
        // login flow.
        isFromLoginStep = arguments?.getBoolean("is_from_login_step") ?: false
        Logger.d("LoginSelectRoleFragment", "isFromStep=$isFromLoginStep, activity=$activity")
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.i("context-BaseFragment", "onActivityCreated")
        // The back icon finishes the whole host activity, not just this fragment.
        tool_bar.setLeftIconClick(FinishActivityAction(this))
        if (isFromLoginStep) {
            // Invisible rather than gone, so the toolbar keeps its layout while showing no way
            // back during the login step.
            tool_bar?.leftLayout?.setViewInvisible()
        }
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_list?.layoutManager = layoutManager
        // The `!!` throws if the fragment has no context at this point.
        recycler_list?.addItemDecoration(ListDividerDecoration(context!!, LinearLayoutManager.VERTICAL, 16f, 16f, 16f, 24f, 0))
        // Descriptions are filled only when hosted by LoginActivity; any other host gets empty
        // strings.
        val isLogin = activity is LoginActivity

        val roleItems = mutableListOf<ProfileRoleSelectData>()
        // An item starts selected only if a role was already chosen and the stored role matches,
        // so a first-time user sees neither row ticked.
        roleItems.add(
            ProfileRoleSelectData(
                content = BaseApplication.instance.getString(R.string.account_login_role_student_title),
                desc = if (isLogin) BaseApplication.instance.getString(R.string.account_login_role_student_desc) else "",
                drawableResId = R.drawable.account_login_role_student,
                role = 1,
                isSelect = LoginSession.isRoleChosen() && GradeRepository.currentUser.role == 1
            )
        )
        roleItems.add(
            ProfileRoleSelectData(
                content = BaseApplication.instance.getString(R.string.account_login_role_tutor_title),
                desc = if (isLogin) BaseApplication.instance.getString(R.string.account_login_role_teacher_desc) else "",
                drawableResId = R.drawable.account_login_role_teacher,
                role = 2,
                isSelect = LoginSession.isRoleChosen() && GradeRepository.currentUser.role == 2
            )
        )
        // The field is refilled, not replaced, so repeated onActivityCreated calls do not leave
        // stale items.
        this.roleItems.clear()
        this.roleItems.addAll(roleItems)
        val adapter = SelectAdapter(activity as? Activity, roleItems, R.layout.account_common_role_select_item, true)
        adapter.setItemClickListener(roleSelectListener)
        recycler_list?.adapter = adapter

    }

    override fun onStart() {
        super.onStart()
        Logger.i("context-BaseFragment", "onStart")
        reset()
    }

    override fun onStop() {
        super.onStop()
        Logger.i("context-BaseFragment", "onStop")
        dispatchPending()
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPage(): PageInfo? {
        if (currentPage == null) currentPage = PageInfo.create("new_info_lan")
        return currentPage
    }

    fun selectRole(position: Int) {
        // Out-of-range positions return early, so nothing is saved or posted.
        if (position < 0 || position >= roleItems.size) {
            return
        }
        val currentRole = roleItems[position].role
        // Clears every flag before setting one, which keeps exactly one row selected.
        roleItems.forEach { it.isSelect = false }
        roleItems[position].isSelect = true
        recycler_list?.adapter?.notifyDataSetChanged()
        // The role is written and saved before the chosen flag is set and SwitchRoleEvent is
        // posted. Subscribers of that event therefore read the new role.
        GradeRepository.currentUser.role = currentRole
        GradeRepository.saveUser(GradeRepository.currentUser)
        LoginSession.setRoleChosen(true)
        EventBus.getDefault().post(SwitchRoleEvent())
        Logger.i("context-BaseFragment", "updateRole and send SwitchRoleEvent")
    }

    fun checkTeacherAbility() {
        // The loading view is cleared by both callbacks below, and also by onStop if the fragment
        // stops first.
        loading_view?.setLoading(true)
        TeacherRepository.fetchTeacher(
            Consumer<SolutionTeacher?> { solutionTeacher ->
                hideLoading()
                // Returns when the fragment is detached or its state is saved, because committing
                // a fragment transaction after state is saved throws IllegalStateException.
                if (!isAdded || isStateSaved) {
                    return@Consumer
                }
                Logger.i("context-BaseFragment", "checkTeacherAbility success, preferSubjects=${solutionTeacher?.preferSubjects}")
                val preferSubjects = solutionTeacher?.preferSubjects
                // A null teacher and an empty subject list both count as having no subjects, and
                // both open the ability picker.
                if (preferSubjects.isNullOrEmpty()) {
                    val extras = Bundle().apply {
                        putBoolean("SelectCommon.Fragment.PARAM_NEED_ACTION_BAR", true)
                        putBoolean("SelectCommon.Fragment.PARAM_IS_MULTIPLE_SELECT", true)
                        putBoolean("SelectCommon.Fragment.PARAM_NEED_SUBMIT_RESULT", true)
                        putBoolean("SelectCommon.Fragment.PARAM_CAN_SELECT_EMPTY_ABILITY", false)
                    }
                    val fragment = SelectCommonFragment.newInstance(3, extras)
                    Logger.i("context-BaseFragment", "start select ability fragment")
                    // If fragmentManager is null, neither the picker nor goMainAndFinish runs.
                    fragmentManager?.let { fragmentManager ->
                        val containerId = when (activity) {
                            is LoginActivity -> R.id.login_container
                            is PersonalSelectRoleActivity -> R.id.personal_role_container
                            else -> -1
                        }
                        // A host other than the two known activities maps to -1, so the picker is
                        // skipped and the flow exits directly.
                        if (containerId != -1) {
                            // Adding with addToBackStack raises the back stack count. A later
                            // goMainAndFinish outside the login step and outside
                            // PersonalSelectRoleActivity then pops the picker instead of
                            // finishing.
                            fragmentManager.beginTransaction()
                                .add(containerId, fragment, null)
                                .addToBackStack(null)
                                .commit()
                        } else {
                            goMainAndFinish()
                        }
                    }
                } else {
                    goMainAndFinish()
                }
            }, Consumer<Throwable> { throwable ->
                hideLoading()
                Logger.i("context-BaseFragment", "checkTeacherAbility failed, err${throwable}")
                ToastUtils.show(BaseApplication.instance.getString(R.string.status_network_error))
            })
    }

    fun hideLoading() {
        loading_view?.setLoading(false)
    }

    /**
     * Branches are tried in order, so the login-step flag wins over the host type. From the login
     * step, login steps are set to 100, the home route opens and the activity finishes.
     */
    fun goMainAndFinish() {
        Logger.i("context-BaseFragment", "doSaveDataAndGoMain")
        when {
            isFromLoginStep -> {
                LoginSession.setLoginSteps(100)
                Router.buildRoute(requireActivity(), "//home/home_main").open()
                activity?.finish()
            }

            activity is PersonalSelectRoleActivity -> {
                activity?.finish()
            }

            // If fragmentManager is null, the comparison is null == 0, which is false. The else
            // branch's safe call then does nothing.
            fragmentManager?.backStackEntryCount == 0 -> {
                activity?.finish()
            }

            else -> {
                fragmentManager?.popBackStack()
            }
        }
    }

    /**
     * MAIN delivery means the navigation in goMainAndFinish runs on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectAbilityEvent(event: AbilitySelectedEvent) {
        Logger.i("context-BaseFragment", "onSelectAbilityEvent")
        goMainAndFinish()
    }
}
