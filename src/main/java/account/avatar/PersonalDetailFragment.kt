/*
 * Shows and edits the signed-in user's profile: avatar, nickname and gender, plus either the
 * student's grade or the teacher's organization, abilities and introduction. refreshUI reads
 * GradeRepository.currentUser and TeacherRepository and fills every row; it runs on each onResume
 * and on each EventBus event this fragment subscribes to. Row clicks either open a dialog or ask
 * PersonalActivity to switch to another fragment. Nickname and organization are saved through
 * getSolutionService with one retry while a loading view is shown. Views are found through
 * findCachedView, whose map is emptied in onDestroyView, and the EventBus registration lasts from
 * onCreate to onDestroy.
 */
package account.avatar

import app.common.util.getSolutionService
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.service.locator.ServiceLocator
import app.util.DensityUtils
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import account.userinfo.dialog.NameInputDialog
import account.userinfo.dialog.OrgInputDialog
import account.userinfo.dialog.PhotoSelectMenuFragment
import app.solution.teacher.GradeRepository
import app.solution.teacher.TeacherRepository
import app.account.photo.PhotoGotWrapper
import app.account.photo.viewmodel.PhotoPathViewModel
import app.db.entity.UserEntity
import app.event.GradeSelectedEvent
import app.event.TeacherChangedEvent
import app.event.UserDataChangedEvent
import app.event.ability.AbilitySelectedEvent
import app.lookup.EducationOptions
import app.profile.model.GradeWithSubjects
import app.login.store.LoginSession
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.util.StringUtils
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.model_solution.proto.Model_Solution
import com.welsato.h.model_user.proto.Model_User
import com.welsato.h.solution.proto.PB_Solution
import com.welsato.h.user.proto.PB_User
import com.fenrozo.business.account.userinfo.page.PersonalActivity
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人资料页面
 */
class PersonalDetailFragment : BaseFragment(), View.OnClickListener {
    /**
     * Scoped to the host activity, so every fragment of that activity gets the same photo path
     * holder. It is set only when activity is non-null in onCreate, and clearNameAndFinish throws
     * UninitializedPropertyAccessException if it was never set.
     */
    lateinit var model: PhotoPathViewModel

    override fun getLayoutId(): Int = R.layout.account_userinfo_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // NewInstanceFactory builds the view model through its no-argument constructor. Using
            // the activity as the owner returns the existing instance on later calls instead of
            // creating a new one.
            model = ViewModelProvider(
                it,
                ViewModelProvider.NewInstanceFactory()
            ).get(PhotoPathViewModel::class.java)
        }
        // The subscription outlives the view. Events that arrive while the fragment is not added
        // make refreshUI return early. Events that arrive while it has no view make findCachedView
        // return null, so the safe-call updates do nothing.
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The left toolbar icon goes through onBackClick, the same path the system back key takes
        // through shouldInterceptBack.
        findCachedView(R.id.tool_bar)?.let { it as CommonToolBar }?.apply {
            setRightFirstVisible(false)
            setLeftIconClick { onBackClick() }
        }

        // Each clickable row uses this fragment as its listener, and onClick tells the rows apart
        // by view id.
        findCachedView(R.id.common_avatar)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
        findCachedView(R.id.common_name)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
        findCachedView(R.id.common_gender)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
        findCachedView(R.id.student_grade)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
        findCachedView(R.id.tutor_org)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
        findCachedView(R.id.tutor_ability)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
        findCachedView(R.id.tutor_intro)?.apply {
            CommonUtils.setOnClickListenerSafe(this, this@PersonalDetailFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.i(TAG, "onStart")
        reset()
    }

    /**
     * The loading view is hidden when the fragment stops, even if a save started by doSubmitName
     * or submitOrganization has not finished.
     */
    override fun onStop() {
        super.onStop()
        Logger.i(TAG, "onStop")
        dispatchPending()
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Without this, the cache would keep returning views from the destroyed tree after the view is
     * recreated. findCachedView refills the cache lazily from the new root.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun getPage(): PageInfo? {
            takeIf { liveState == null }?.unsubscribe(PageInfo.create("settings_tab"))
            return liveState
        }


    /**
     * Every back press, from the key or the toolbar, ends in clearNameAndFinish, which finishes
     * the whole host activity.
     */
    override fun shouldInterceptBack(): Boolean {
        onBackClick()
        return true
    }

    fun onBackClick() {
        clearNameAndFinish()
    }

    /**
     * The avatar, name and organization rows open dialogs on fragmentManager. The other rows cast
     * the host to PersonalActivity and switch fragments. Both paths throw if the fragment is
     * detached or hosted by a different activity.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.common_avatar) {// 修改头像
            val menuFragment = PhotoSelectMenuFragment()
            menuFragment.listener = ProfilePresenterBinding(this, menuFragment)
            menuFragment.show(fragmentManager!!, "menu")
        } else if (id == R.id.common_name) {// 修改名字
            val inputDialog = NameInputDialog()
            // The dialog's default comes from the text shown in the row, not from the repository,
            // so it matches what the user sees.
            val name = findCachedView(R.id.tv_name)?.let { it as TextView }?.text?.toString()
            inputDialog.defaultName = name
            inputDialog.resultCallback = NameEditCallback(this, inputDialog)
            inputDialog.show(fragmentManager!!, "input")
        } else if (id == R.id.common_gender) {
            val fragment = GenderSelectFragment()
            (activity as PersonalActivity).switchFragment(fragment)
        } else if (id == R.id.student_grade) {
            // No result comes back to this call. This fragment learns of a new grade only through
            // GradeSelectedEvent, handled by onGradeChangeEvent.
            val args = Bundle().apply {
                putBoolean("SelectCommon.Fragment.PARAM_NEED_SUBMIT_RESULT", true)
                putBoolean("SelectCommon.Fragment.PARAM_IS_GRADE_FOR_PROFILE", true)
            }
            val fragment = SelectCommonFragment.newInstance(1, args)
            (activity as PersonalActivity).switchFragment(fragment)
        } else if (id == R.id.tutor_org) {
            val inputDialog = OrgInputDialog()
            var org: CharSequence? = findCachedView(R.id.tv_org)?.let { it as TextView }?.text
            // When the row still shows the input tip that refreshUI sets for a missing
            // organization, the dialog starts empty. For example, a teacher with no organization
            // sees an empty field instead of the tip text.
            if (org == null ||
                BaseApplication.instance.getString(R.string.account_profile_input_tip) == org
            ) {
                org = ""
            }
            inputDialog.orgName = org.toString()
            inputDialog.callback = OrgEditCallback(this, inputDialog)
            inputDialog.show(fragmentManager!!, "orgEdit")
        } else if (id == R.id.tutor_ability) {
            // The abilities picked here reach this fragment only through AbilitySelectedEvent,
            // which stores them in selectedAbilities before refreshing.
            val args = Bundle().apply {
                putBoolean("SelectCommon.Fragment.PARAM_NEED_ACTION_BAR", true)
                putBoolean("SelectCommon.Fragment.PARAM_IS_MULTIPLE_SELECT", true)
                putBoolean("SelectCommon.Fragment.PARAM_NEED_SUBMIT_RESULT", true)
                putBoolean("SelectCommon.Fragment.PARAM_CAN_SELECT_EMPTY_ABILITY", true)
            }
            val fragment = SelectCommonFragment.newInstance(3, args)
            (activity as PersonalActivity).switchFragment(fragment)
        } else if (id == R.id.tutor_intro) {
            val fragment = PersonalIntroEditFragment()
            (activity as PersonalActivity).switchFragment(fragment)
        }
    }

    /**
     * Sends no request when the name equals the stored nickname, and shows a network error toast
     * when the network is down. Otherwise it sends a UserInfo that holds only the user id and the
     * new nickname. SaveUserConsumer and SaveUserErrorConsumer handle the outcome.
     */
    fun doSubmitName(name: String) {
        Logger.i(TAG, "doSubmitName")
        if (GradeRepository.currentUser.nickName == name) {
            return
        }
        if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
            showNetworkError()
            return
        }
        val entity = UserEntity(nickName = name)
        val userId = LoginSession.getUserId()

        Logger.d(TAG, "saveUserData, entry, userid:$userId, changeType:1")
        val userInfo = Model_User.UserInfo().apply {
            this.userId = userId
            this.nickName = entity.nickName
        }
        showLoading()
        val saveUserReq = PB_User.SaveUserReq()
        saveUserReq.userInfo = userInfo
        // retry(1) resubscribes once after an error, so up to two save attempts are made before
        // the error consumer runs. The request runs on the network scheduler and both consumers
        // run on the main thread.
        addDisposable(TAG,
            getSolutionService().saveUser(saveUserReq)
                .retry(1)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveUserConsumer(this, 1, entity, userId, false),
                    SaveUserErrorConsumer(this, false)
                )
        )
    }

    /**
     * The avatar is always rounded to a circle. The border width is 0 dp for a big avatar and 0.5
     * dp otherwise, converted to pixels. The non-null cast means this must only be called while
     * the view exists.
     */
    fun setAvatarRounding(avatarBig: Boolean) {
        val leftPadding = if (avatarBig) 0f else 0.5f
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        roundingParams.setBorderColor(ContextCompat.getColor(BaseApplication.instance, R.color.text04))
        roundingParams.setBorderWidth(DensityUtils.dpToPx(BaseApplication.instance, leftPadding))
        val avatarView: SimpleDraweeView = findCachedView(R.id.drawee_view_avatar) as SimpleDraweeView
        val hierarchy = avatarView.hierarchy
        hierarchy.roundingParams = roundingParams
    }

    /**
     * Shows loading, then saves the organization with one retry under the disposable key
     * "saveTeacherData". Only on success does it update the row and the cached teacher.
     */
    fun submitOrganization(org: String?) {
        Logger.d(
            TAG,
            "saveTeacherData, userId=${LoginSession.getUserId()}, org=${org}"
        )
        showLoading()
        val req = PB_Solution.SaveOrganizationReq().apply {
            organization = org
        }
        addDisposable("saveTeacherData",
            getSolutionService().saveOrganization(req)
                .retry(1)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Any?> { o ->
                        val resp = o as PB_Solution.SaveOrganizationResp?
                        hideLoading()
                        Logger.d(TAG, "saveTeacherData success")

                        // A reply whose error code is not 0 is treated as failure. A missing
                        // baseResp or error gives a null code, which also differs from 0, so it
                        // counts as failure too. This path also finishes the activity through
                        // clearNameAndFinish.
                        if (resp != null && resp.baseResp?.error?.code != 0) {
                            Logger.d(
                                TAG,
                                "saveTeacherData,  error, code:${resp.baseResp?.error?.code}"
                            )
                            val statusNetworkError =
                                BaseApplication.instance.getString(R.string.status_network_error)
                            ToastUtils.show(BaseApplication.instance, statusNetworkError, 0)
                            clearNameAndFinish()
                            return@Consumer
                        }

                        // Sets the new value in the regular text color, replacing the
                        // brand-colored tip style that refreshUI uses for an empty organization.
                        findCachedView(R.id.tv_org)?.let { it as TextView }?.text = org
                        findCachedView(R.id.tv_org)?.let { it as TextView }?.let {
                            StringUtils.setTextColorRes(
                                context,
                                R.color.text01,
                                it
                            )
                        }

                        // Updates the cached teacher so a later refreshUI shows the same value
                        // without refetching. This does nothing if getTeacher returns null.
                        TeacherRepository.getTeacher()?.organization = org
                    },
                    Consumer { e: Throwable? ->
                        hideLoading()
                        // A transport failure, left after the retry, shows a toast and sends the
                        // network_fail event but keeps the page open, unlike the error-code path
                        // above.
                        showNetworkError()
                        Logger.d(TAG, "saveTeacherData err$e")
                    }))

    }

    /**
     * Returns early when the fragment is not added. Otherwise it rebuilds every row from the
     * repositories. Each row shows either a real value in text01 or a tip string in brand_color,
     * and isTeacher decides whether the student rows or the teacher rows are visible.
     */
    fun refreshUI() {
        if (!isAdded) {
            Logger.w(TAG, "refreshUI but not added")
            return
        }

        Logger.i(TAG, "refreshUI, avatar: ${GradeRepository.currentUser.avatar}")
        // 加载头像

        loadAvatar(GradeRepository.currentUser.avatar)

        // 用户名
        findCachedView(R.id.tv_name)?.let { it as TextView }?.text =
            GradeRepository.currentUser.nickName

        // 性别
        val gender = GradeRepository.currentUser.gender
        // Gender 0 shows the select tip. Gender 1 shows male. Any other value shows female, so
        // both 2 and 5 display as female.
        if (gender == 0) {
            findCachedView(R.id.tv_gender)?.let { it as TextView }?.text =
                BaseApplication.instance.getString(R.string.account_profile_select_tip)
            findCachedView(R.id.tv_gender)?.let { it as TextView }?.let {
                StringUtils.setTextColorRes(
                    context,
                    R.color.brand_color,
                    it
                )
            }
        } else {
            findCachedView(R.id.tv_gender)?.let { it as TextView }?.text =
                if (gender == 1) BaseApplication.instance.getString(R.string.account_profile_gender_male) else BaseApplication.instance.getString(
                    R.string.account_profile_gender_female
                )
            findCachedView(R.id.tv_gender)?.let { it as TextView }?.let {
                StringUtils.setTextColorRes(
                    context,
                    R.color.text01,
                    it
                )
            }
        }

        // 加载学生、老师页面
        if (ServiceLocator.getService(IUserService::class.java).isTeacher()) {
            // Teacher layout: the grade row is hidden and the organization, ability and
            // introduction rows are shown.
            Logger.d(TAG, "updateTeacherState userEntity=${GradeRepository.currentUser}")
            findCachedView(R.id.student_grade)?.visibility = View.GONE
            findCachedView(R.id.tutor_org)?.visibility = View.VISIBLE
            findCachedView(R.id.tutor_ability)?.visibility = View.VISIBLE
            findCachedView(R.id.tutor_intro)?.visibility = View.VISIBLE
            val teacherInfo: Model_Solution.SolutionTeacher? =
                TeacherRepository.getTeacher()
            var org: String? = null
            if (teacherInfo != null) {
                org = teacherInfo.organization
            }
            // A null teacher or an empty organization shows the input tip. onClick for tutor_org
            // recognises this tip and clears it before editing.
            if (org.isNullOrEmpty()) {
                findCachedView(R.id.tv_org)?.let { it as TextView }?.text =
                    BaseApplication.instance.getString(R.string.account_profile_input_tip)
                findCachedView(R.id.tv_org)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.brand_color,
                        it
                    )
                }
            } else {
                findCachedView(R.id.tv_org)?.let { it as TextView }?.text = org
                findCachedView(R.id.tv_org)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.text01,
                        it
                    )
                }
            }

            // Cached selection first, otherwise derive it from the teacher's preferred subjects
            val abilities: List<GradeWithSubjects>? = selectedAbilities
                ?: if (!TeacherRepository.isCachedForCurrentUser()) {
                    // When the teacher cache does not belong to the current user, a fetch is
                    // started and the ability row shows the select tip for this pass.
                    TeacherRepository.fetchTeacher(null, null)
                    null
                } else {
                    val cachedTeacher = TeacherRepository.cachedTeacher
                    // Cached preferSubjects are grouped by department only when the list is
                    // present and non-empty. selectedAbilities, when set, always wins over this.
                    if (cachedTeacher != null && !cachedTeacher.preferSubjects.isNullOrEmpty()) {
                        TeacherRepository.groupSubjectsByDepartment(
                            TeacherRepository.cachedTeacher!!.preferSubjects!!
                        )
                    } else {
                        null
                    }
                }
            // When both values are null, the equality is true, so "use cache=true" is logged even
            // though nothing was cached.
            Logger.i(
                TAG,
                "getAbilitySummary use cache=${abilities == selectedAbilities}"
            )
            // Joins each grade name with each of its subject names and separates the entries with
            // '、'. For example, grade G with subjects A and B gives "GA、GB". A grade with no
            // subjects adds nothing.
            val sb = StringBuilder()
            if (abilities != null) {
                for (grade in abilities) {
                    val gradeName = grade.grade.name
                    for (subject in grade.subjects) {
                        sb.append(gradeName).append(subject.name).append('、')
                    }
                }
            }
            // Removes the trailing separator. The length check prevents setLength(-1) when nothing
            // was appended.
            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1)
            }
            val ability = sb.toString()
            if (ability.isNotEmpty()) {
                findCachedView(R.id.tv_ability)?.let { it as TextView }?.text = ability
                findCachedView(R.id.tv_ability)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.text01,
                        it
                    )
                }
            } else {
                findCachedView(R.id.tv_ability)?.let { it as TextView }?.text =
                    BaseApplication.instance.getString(R.string.account_profile_select_tip)
                findCachedView(R.id.tv_ability)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.brand_color,
                        it
                    )
                }
            }
            // A null or empty introduction shows the input tip in brand color.
            var introduction: String? = null
            if (GradeRepository.currentUser.intro != null) {
                introduction = GradeRepository.currentUser.intro
            }

            if (introduction != null && introduction.isNotEmpty()) {
                findCachedView(R.id.tv_intro)?.let { it as TextView }?.text = introduction
                findCachedView(R.id.tv_intro)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.text01,
                        it
                    )
                }
            } else {
                findCachedView(R.id.tv_intro)?.let { it as TextView }?.text =
                    BaseApplication.instance.getString(R.string.account_profile_input_tip)
                findCachedView(R.id.tv_intro)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.brand_color,
                        it
                    )
                }
            }
        } else {
            // Student layout: only the grade row is shown among the role-specific rows.
            Logger.d(TAG, "updateStudentState userEntity=${GradeRepository.currentUser}")
            findCachedView(R.id.student_grade)?.visibility = View.VISIBLE
            findCachedView(R.id.tutor_org)?.visibility = View.GONE
            findCachedView(R.id.tutor_ability)?.visibility = View.GONE
            findCachedView(R.id.tutor_intro)?.visibility = View.GONE
            val gradeId: Int? =
                GradeRepository.currentUser.grade
            var gradeDescription: String? = null
            // A null or negative grade id is not looked up. For example, -1 leads to the select
            // tip, and so does a lookup that returns null or an empty name.
            if (gradeId != null && gradeId >= 0) {
                gradeDescription = EducationOptions.gradeName(gradeId)
            }
            if (gradeDescription != null && gradeDescription.isNotEmpty()) {
                findCachedView(R.id.tv_grade)?.let { it as TextView }?.text = gradeDescription
                findCachedView(R.id.tv_grade)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.text01,
                        it
                    )
                }
            } else {
                findCachedView(R.id.tv_grade)?.let { it as TextView }?.text =
                    BaseApplication.instance.getString(R.string.account_profile_select_tip)
                findCachedView(R.id.tv_grade)?.let { it as TextView }?.let {
                    StringUtils.setTextColorRes(
                        context,
                        R.color.brand_color,
                        it
                    )
                }
            }
        }
    }

    /**
     * 加载用户头像
     */
    private fun loadAvatar(url: String?) {
        Logger.i(TAG, "loadAvatar begin: $url")
        if (url == null || url.isEmpty()) {
            Logger.i(TAG, "loadAvatar avatarPath empty")
            var resourceId = R.drawable.icon_student_avatar_round
            if (ServiceLocator.getService(IUserService::class.java).isTeacher()) {
                resourceId = R.drawable.ui_standard_teacher_avatar_round
            }
            val uri = Uri.parse(
                "res://" +
                        BaseApplication.instance.packageName + "/" +
                        resourceId
            )
            val request = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .build()
            (findCachedView(R.id.drawee_view_avatar) as SimpleDraweeView?)?.controller =
                request
        } else {
            if (url != null && url.isNotEmpty()) {
                Logger.i(TAG, "loadAvatar in: $url")
                val originUrl = url
                val uri = Uri.parse(url)
                val request = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .setControllerListener(AvatarImageLoadListener(this, originUrl))
                    .build()
                (findCachedView(R.id.drawee_view_avatar) as SimpleDraweeView?)?.controller =
                    request
            }
            Logger.i(TAG, "loadAvatar end: $url")
        }
    }

    /**
     * Clears the shared photo path before finishing, so the activity-scoped value is null by the
     * time the host closes.
     */
    fun clearNameAndFinish() {
        model.photoPath.value = null
        activity?.finish()
    }

    /**
     * Shows the network error toast and reports a network_fail track event with this fragment as
     * the source.
     */
    fun showNetworkError() {
        val statusNetworkError = BaseApplication.instance.getString(R.string.status_network_error)
        ToastUtils.show(BaseApplication.instance, statusNetworkError, 0)
        CommonUtils.dispatchEvent(this, TrackEvent.of("network_fail"))
    }

    /**
     * Holds the abilities last chosen in the picker. refreshUI prefers them over the cached
     * teacher data, and onTeacherDataChangedEvent resets them to null.
     */
    var selectedAbilities: List<GradeWithSubjects>? = null

    /**
     * ThreadMode.MAIN delivers on the main thread, which refreshUI needs because it writes to
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAbilityChangeEvent(selectAbilityEvent: AbilitySelectedEvent) {
        Logger.d(TAG, "onAbilityChangeEvent")
        selectedAbilities = selectAbilityEvent.abilities
        refreshUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeChangeEvent(selectGradeEvent: GradeSelectedEvent) {
        Logger.d(TAG, "onGradeChangeEvent")
        refreshUI()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserDataChangeEvent(event: UserDataChangedEvent) {
        Logger.d(TAG, "input: onUserDataChanged")
        refreshUI()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherDataChangedEvent(event: TeacherChangedEvent) {
        Logger.d(TAG, "onTeacherDataChange")
        // Cleared before refreshing, so the summary is rebuilt from the new teacher data instead
        // of an older picker selection.
        selectedAbilities = null
        refreshUI()
    }

    override fun onResume() {
        super.onResume()
        // The rows are rebuilt on every resume as well as on each event, so returning from a
        // switched fragment shows current repository state.
        refreshUI()
    }

    /**
     * Created lazily, maps view ids to views found under the current root, and is emptied in
     * clearCachedViews.
     */
    var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null entry behaves like a miss, so an id that was not found is looked up again
        // on the next call.
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists or after it is destroyed, this returns null without caching,
            // and all safe-call users do nothing.
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearCachedViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    fun selectPhoto() {
        // The photo actions below pass this fragment to PhotoGotWrapper as the host for gallery,
        // camera and viewer.
        PhotoGotWrapper.pickFromGallery(this)
    }



    fun takePhoto() {
        PhotoGotWrapper.takePhoto(this, this)
    }


    fun viewPhoto() {
        PhotoGotWrapper.viewPhoto(this)
    }

    fun showLoading() {
        // Does nothing when the loading view cannot be found, for example after the view has been
        // destroyed.
        findCachedView(R.id.loading_view)?.let { it as CommonLoadingView }?.setLoading(true)
    }

    fun hideLoading() {
        findCachedView(R.id.loading_view)?.let { it as CommonLoadingView }?.setLoading(false)
    }

    companion object {
        /**
         * Used as the log tag and also as the disposable key in doSubmitName. submitOrganization
         * uses its own key, "saveTeacherData".
         */
        private const val TAG = "account-PersonalDetailFragment"
    }
}
