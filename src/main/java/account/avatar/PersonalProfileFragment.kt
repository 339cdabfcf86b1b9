/*
 * Shows a teacher's profile page: a header with avatar, name and organization, grouped subject
 * chips and an introduction, or an empty layout when no teacher can be shown. onActivityCreated
 * picks one of two loads based on userId. The RxJava callbacks in this package then call
 * hideLoading, showTeacher, showEmptyState or showNetworkError on the main thread. The bottom bar
 * is visible only when newInstance got userId 0, and it starts share(), which builds a link from
 * shareCode and shareVersion. Most view lookups skip a missing view, but the subject section uses
 * requireView and needs the view to exist.
 */
package account.avatar

import app.common.util.getSolutionService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.db.entity.UserEntity
import app.service.locator.ServiceLocator
import app.share.ShareInfo
import app.solution.teacher.TeacherRepository
import app.ui.toast.ToastUtils
import app.util.DensityUtils
import a.r.a.track.TrackEvent
import account.personal.ability.select.AbilityViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import com.welsato.h.solution.proto.PB_Solution.GetBindTeacherReq
import com.welsato.h.solution.proto.PB_Solution.GetShareContentReq
import com.welsato.h.solution.proto.PB_Solution.LoadSolutionTeacherReq
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.fenrozo.commonbusiness.service.share.IShareActionCallback
import com.fenrozo.commonbusiness.service.share.IShareService
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers

class PersonalProfileFragment : BaseFragment(), IShareActionCallback {

    /**
     * Set by newInstance to true only for userId 0; onActivityCreated and showTeacher read it to
     * show or hide the bar that starts sharing.
     */
    var showBottomBar: Boolean = false
    /**
     * A value above 0 loads that teacher directly; 0 or less loads the bound teacher plus share
     * content. showTeacher overwrites it with the displayed teacher's id.
     */
    var userId: Long = 0L
    /**
     * shareCode and shareVersion are pasted as they are into the link that share() builds.
     */
    var shareCode: String? = null
    var shareVersion: Int? = 0
    
    
    override fun onStart() {
        super.onStart()
    }
    override fun onResume() {
        super.onResume()
        // Reported on every resume, not only the first time the page is shown.
        CommonUtils.reportTrackEvent(TrackEvent.of("questioner_teacher_page_view"))
    }

    /**
     * Does nothing while the fragment has no view, so a callback that arrives after the view is
     * gone only skips the indicator.
     */
    fun hideLoading() {
        val loading_view_ = view?.findViewById<CommonLoadingView>(R.id.loading_view)
        if (loading_view_ != null) {
            loading_view_.setLoading(false)
        }
    }
    
    fun showLoading() {
        val loading_view_ = view?.findViewById<CommonLoadingView>(R.id.loading_view)
        if (loading_view_ != null) {
            loading_view_.setLoading(true)
        }
    }

    override fun onShareShow() {
        CommonUtils.reportTrackEvent(TrackEvent.of("questioner_teacher_page_share_show"))
    }

    /**
     * Toasts the generic network error, then falls back to the same empty layout used when no
     * teacher is bound.
     */
    fun showNetworkError() {
        ToastUtils.show(BaseApplication.instance.getString(R.string.status_network_error))
        showEmptyState()
    }

    /**
     * Uses the black back icon, unlike showTeacher, and hides both the content scroll view and the
     * bottom bar, so sharing cannot start without a teacher.
     */
    fun showEmptyState() {
        val tool_bar_ = view?.findViewById<CommonToolBar>(R.id.tool_bar)
        if (tool_bar_ != null) {
            tool_bar_.setLeftIcon(true, resources.getDrawable(R.drawable.ui_standard_back_icon_black))
        }

        val scroll_view_ = view?.findViewById<ScrollView>(R.id.scroll_view)
        if (scroll_view_ != null) {
            scroll_view_.setVisibility(View.GONE)
        }

        val bottom_bar_ = view?.findViewById<FrameLayout>(R.id.bottom_bar)
        if (bottom_bar_ != null) {
            bottom_bar_.setVisibility(View.GONE)
        }

        val empty_layout_ = view?.findViewById<LinearLayout>(R.id.empty_layout)
        if (empty_layout_ != null) {
            empty_layout_.setVisibility(View.VISIBLE)
        }

    }

    fun share() {
        // The debug service flag only adds a suffix to the host of the share link; the other
        // ShareInfo arguments are the same in both cases.
        val currentDebugEnv: String =
            if (ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()) "-boe" else ""
        val shareInfo = ShareInfo(
            BaseApplication.instance
                .getString(R.string.account_profile_share_title),
            BaseApplication.instance
                .getString(R.string.account_profile_share_desc),
            "https://h5" + currentDebugEnv + ".app.example/activity/solution/landing/s2s?shareCode=" + shareCode + "&version=" + shareVersion,
            "https://p3.app.example/obj/h-static/upload/trivia/ee5663d0-dc68-11ea-b22d-edc16b2a8653.png"
        )
        // activity!! requires the fragment to be attached; passing this as the callback routes the
        // panel's show, item-click and cancel events to the overrides below.
        ServiceLocator.getService(IShareService::class.java)
            .showSharePanel(activity!!, shareInfo, this as IShareActionCallback)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Example: newInstance(42) takes this branch and shows teacher 42 with no bottom bar;
        // newInstance(0) takes the else branch, which also loads share content for the bar.
        if (userId > 0L) {
            showLoading()
            val req = LoadSolutionTeacherReq()
            req.userId = userId
            // retry(1) resubscribes once after an error, so the error callback runs only after two
            // failed attempts. The work runs on the io scheduler and results arrive on the main
            // thread, where the callbacks touch views.
            addDisposable(
                "getSolutionTeacher",
                getSolutionService().loadSolutionTeacher(req).retry(1L)
                    .subscribeOn(AppExecutors.ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SolutionTeacherCallback<Any?>(this), SolutionTeacherErrorCallback(this))
            )
        } else {
            showLoading()
            val teacherReq = GetBindTeacherReq()
            addDisposable(
                "getBindTeacher",
                getSolutionService()
                    .getBindTeacher(teacherReq)
                    .retry(1L)
                    .subscribeOn(AppExecutors.ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BindTeacherCallback<Any?>(this), BindTeacherErrorCallback<Any?>(this))
            )
            // Runs alongside the bind-teacher request without a loading indicator and, unlike it,
            // with no retry.
            val req = GetShareContentReq()
            req.relation = 3
            addDisposable(
                "loadShareCode", getSolutionService()
                    .getShareContent(req)
                    .subscribeOn(AppExecutors.ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShareCodeLoadConsumer(this), ShareCodeLoadErrorConsumer)
            )
        }
        // Sets the initial bar state; showTeacher applies the same rule again and showEmptyState
        // hides the bar.
        val bottom_bar_ = view?.findViewById<FrameLayout>(R.id.bottom_bar)
        if (bottom_bar_ != null) {
            val bottomBarView = bottom_bar_
            var visibility = View.GONE
            if (this.showBottomBar) {
                visibility = View.VISIBLE
            }
            bottomBarView.setVisibility(visibility)
        }
        
    }

    /**
     * Called by the success callbacks with a non-null teacher. It switches the page from the empty
     * layout to the profile and resets every section, so calling it again replaces the earlier
     * teacher's content.
     */
    fun showTeacher(teacher :SolutionTeacher) {
        val userInfo = teacher.userInfo
        val prefer_subjects = teacher.preferSubjects
        val userEntity = UserEntity(
            userInfo.userId,
            userInfo.nickName,
            userInfo.icon,
            userInfo.gender,
            userInfo.mobile,
            userInfo.userRole,
            userInfo.introduction,
            userInfo.stuGrade
        )
        // Each resulting group carries a grade and its subjects, and each group becomes one
        // ability row below.
        val groupedSubjects = TeacherRepository.groupSubjectsByDepartment(prefer_subjects)
        // From here on userId holds the shown teacher's id, whatever value newInstance set.
        this.userId = userInfo.userId
        
        // Uses the regular back icon here, unlike the black one in showEmptyState.
        val tool_bar_ = view?.findViewById<CommonToolBar>(R.id.tool_bar)
        if (tool_bar_ != null) {
            (tool_bar_ as CommonToolBar).setLeftIcon(
                true,
                resources.getDrawable(R.drawable.ui_standard_back_icon)
            )
        }
        val scroll_view_ = view?.findViewById<ScrollView>(R.id.scroll_view)
        if (scroll_view_ != null) {
            (scroll_view_ as ScrollView).setVisibility(View.VISIBLE)
        }

        val bottom_bar_ = view?.findViewById<FrameLayout>(R.id.bottom_bar)
        if (bottom_bar_ != null) {
            val it3 = bottom_bar_
            var visibility = View.GONE
            if (this.showBottomBar) {
                visibility = View.VISIBLE
            }
            it3.setVisibility(visibility)
        }
        val org: String? = teacher.organization
        
        val empty_layout_ = view?.findViewById<LinearLayout>(R.id.empty_layout)
        if (empty_layout_ != null) {
            empty_layout_.setVisibility(View.GONE)
        }

        val profile_header_avatar_ = view?.findViewById<SimpleDraweeView>(R.id.profile_header_avatar)
        if (profile_header_avatar_ != null) {
            profile_header_avatar_.setImageURI(userEntity.avatar)
        }

        
        val profile_header_username_ = view?.findViewById<TextView>(R.id.profile_header_username)
        if (profile_header_username_ != null) {
            profile_header_username_.setText(userEntity.nickName)
        }

        // Without an organization the line is cleared and hidden and the header is set to 245dp;
        // with one, the line is shown and the header is 262dp, 17dp taller.
        if (org == null || org.length == 0) {
            val profile_header_org_ = view?.findViewById<TextView>(R.id.profile_header_org)
            if (profile_header_org_ != null) {
                profile_header_org_.setText("")
            }

            val profile_header_org_2 = view?.findViewById<TextView>(R.id.profile_header_org)
            if (profile_header_org_2 != null) {
                profile_header_org_2.setVisibility(View.GONE)
            }

            val profileHeader = view?.findViewById<ConstraintLayout>(R.id.profile_header_layout)
            if (profileHeader != null) {
                val layoutParams = profileHeader!!.getLayoutParams()
                if (layoutParams != null) {
                    layoutParams.height = DensityUtils.dp2px(
                        BaseApplication.instance,
                        245.0f
                    ).toInt()
                }
            }
        } else {
            val profile_header_org_ = view?.findViewById<TextView>(R.id.profile_header_org)
            if (profile_header_org_ != null) {
                profile_header_org_.setText(org)
            }

            val profile_header_org_3 = view?.findViewById<TextView>(R.id.profile_header_org)
            if (profile_header_org_3 != null) {
                profile_header_org_3.setVisibility(View.VISIBLE)
            }

            val profileHeader = view?.findViewById<ConstraintLayout>(R.id.profile_header_layout)
            if (profileHeader != null) {
                val layoutParams = profileHeader!!.getLayoutParams()
                if (layoutParams != null) {
                    layoutParams.height = DensityUtils.dp2px(
                        BaseApplication.instance,
                        262.0f
                    ).toInt()
                }
            }
        }
        if (groupedSubjects.isNotEmpty()) {
            val profile_ability_layout_ = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            profile_ability_layout_.setVisibility(View.VISIBLE)

            val profileAbilityLayout = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            val profileAbilityLayout2 = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            // Keeps child 0 of the ability layout and removes every later child, so groups from an
            // earlier call are not added twice.
            profileAbilityLayout.removeViews(1, profileAbilityLayout2.getChildCount() - 1)

            val profileAbilityLayout3 = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            val rootView: LinearLayout = profileAbilityLayout3
            val inflater = LayoutInflater.from(activity)
            // margin12 holds 20dp and margin20 holds 24dp; the first group gets 24dp above it and
            // each later group 20dp.
            val margin12 = DensityUtils.dp2px(activity, 20f).toInt()
            val margin20 = DensityUtils.dp2px(activity, 24f).toInt()
            for ((i5, subjectGroup) in groupedSubjects.withIndex()) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (i5 == 0) {
                    layoutParams.topMargin = margin20
                } else {
                    layoutParams.topMargin = margin12
                }
                // Each group gets a fresh holder, inflated without attaching, and is added to
                // rootView with its margins at the end of the loop.
                val viewHolder = AbilityViewHolder(
                    inflater.inflate(
                        R.layout.account_personal_profile_ability_layout,
                        rootView,
                        false
                    )
                )
                // The holder is filled only when its item differs from the group; it then records
                // the group, sets the grade name and adds one chip per subject.
                if (subjectGroup != viewHolder.item) {
                    viewHolder.item = subjectGroup
                    if (subjectGroup != null) {
                        val titleView = viewHolder.gradeView
                        if (titleView != null) {
                            titleView.setText(subjectGroup.grade.name)
                        }
                        // The same 12dp gap is used between chips horizontally and vertically.
                        val chipMargin = DensityUtils.dp2px(viewHolder.itemView.getContext(), 12f).toInt()
                        for ((index, subject) in subjectGroup.subjects.withIndex()) {
                            val context = viewHolder.itemView.getContext()
                            val subjectView = TextView(context)
                            subjectView.setTextSize(14f)
                            subjectView.setText(subject.name)
                            subjectView.setBackgroundResource(R.drawable.account_profile_ability_item_bg)
                            val chipParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            // four subjects per row: no left margin at a row's start, no top margin on the first row
                            if (index % 4 == 0) {
                                chipParams.leftMargin = 0
                            } else {
                                chipParams.leftMargin = chipMargin
                            }
                            // Example: index 2 gets a 12dp left and 0 top margin, index 4 gets 0
                            // left and 12dp top, and index 5 gets 12dp on both.
                            if (index < 4) {
                                chipParams.topMargin = 0
                            } else {
                                chipParams.topMargin = chipMargin
                            }
                            // Chips are dropped when the holder has no classesView, but the group
                            // row itself is still added.
                            val abilityGrid = viewHolder.classesView
                            if (abilityGrid != null) {
                                abilityGrid.addView(subjectView, chipParams)
                            }
                        }
                    }
                }
                rootView.addView(viewHolder.itemView, layoutParams)
            }
        } else {
            // With no subjects the section is hidden and also emptied down to child 0, which
            // clears rows from an earlier call.
            val ll_ = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            ll_.setVisibility(View.GONE)
            
            val profileAbilityLayout5 = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            val profileAbilityLayout6 = requireView().findViewById<LinearLayout>(R.id.profile_ability_layout)
            val childCount = profileAbilityLayout6.getChildCount()
            profileAbilityLayout5.removeViews(1, childCount - 1)
        }
        
        val intro = userEntity.intro
        // A null or empty introduction hides the section and clears its text, so an earlier
        // teacher's text does not remain.
        if (intro != null && intro.length > 0) {
            val profileDescLayout = view?.findViewById<LinearLayout>(R.id.profile_desc_layout)
            if (profileDescLayout != null) {
                profileDescLayout.setVisibility(View.VISIBLE)
            }
            
            val profile_desc_text_ = view?.findViewById<TextView>(R.id.profile_desc_text)
            if (profile_desc_text_ != null) {
                profile_desc_text_.setText(userEntity.intro)
            }
            
        } else {
            val ll_ = view?.findViewById<LinearLayout>(R.id.profile_desc_layout)
            if (ll_ != null) {
                ll_.setVisibility(View.GONE)
            }

            val profile_desc_text_ = view?.findViewById<TextView>(R.id.profile_desc_text)
            if (profile_desc_text_ != null) {
                profile_desc_text_.setText("")
            }
            
        }
    }
    override fun onShareCancel() {
        
    }

    /**
     * A null platform is reported as an empty string.
     */
    override fun onShareItemClicked(i :Int?, s :String?) {
        val value = TrackEvent.of("questioner_teacher_page_share")
        value.addString("share_platform", s ?: "")
        CommonUtils.reportTrackEvent(value)
    }

    /**
     * Wires the toolbar and bottom bar before any data arrives; onActivityCreated runs after this
     * and starts the loads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tool_bar_ = view.findViewById<CommonToolBar>(R.id.tool_bar)
        if (tool_bar_ != null) {
            (tool_bar_ as CommonToolBar).setRightFirstVisible(false)
        }
        
        val tool_bar_2 = view.findViewById<CommonToolBar>(R.id.tool_bar)
        if (tool_bar_2 != null) {
            (tool_bar_2 as CommonToolBar).setLeftIconClick(
                {
                    // Pops one back-stack entry when there is one and then still finishes the host
                    // activity, so the back icon always leaves the activity while attached.
                    if (this@PersonalProfileFragment.getFragmentManager() != null) {
                        if (this@PersonalProfileFragment.getFragmentManager()!!.getBackStackEntryCount() != 0) {
                            this@PersonalProfileFragment.getFragmentManager()!!.popBackStack()
                        }
                    }
                    if (this@PersonalProfileFragment.getActivity() != null) {
                        this@PersonalProfileFragment.getActivity()!!.finish()
                    }
                })
        }
        val bottom_bar_ = view.findViewById<FrameLayout>(R.id.bottom_bar)
        if (bottom_bar_ != null) {
            // The bar click runs share(), which needs an attached activity.
            CommonUtils.setOnClickListenerSafe(bottom_bar_) {
                this@PersonalProfileFragment.share()
            }
        }
    }

    override fun getLayoutId() : Int {
        return R.layout.account_personal_profile_layout
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    
    companion object {

        /**
         * Example: newInstance(0) gives userId 0 with the bar shown, and newInstance(7) hides the
         * bar. A negative id also loads the bound teacher, but without the bar.
         */
        fun newInstance(userId :Long): PersonalProfileFragment {
            var fragment = PersonalProfileFragment()
            fragment.userId = userId
            fragment.showBottomBar = userId == 0L
            return fragment
        }
    }

}
