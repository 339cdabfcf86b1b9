/*
 * Shows one of three pick lists in a three-column grid, chosen by selectType: 1 lists grades, 2
 * lists the subjects for one grade, 3 lists subjects under three department headers. newInstance
 * checks the type and copies the bundle flags into fields. onViewCreated then builds the toolbar,
 * adapter, grid and optional bottom action bar, and onActivityCreated, which the fragment
 * lifecycle runs afterwards, fills that adapter. Results leave through onGradeSelected,
 * onSubjectSelected, or collectAbilitySelections followed by submitAbilities. Each of these either
 * saves to the server or posts an EventBus event, then leaves through exitOrGoBack.
 */
package account.avatar

import app.common.util.getSolutionService
import app.event.GradeSelectedEvent
import app.event.SubjectSelectedEvent
import app.event.ability.AbilitySelectedEvent
import app.util.DensityUtils
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.db.entity.UserEntity
import app.lookup.EducationOptions
import app.login.store.LoginSession
import app.profile.model.DepartmentData
import app.profile.model.GradeData
import app.profile.model.GradeWithSubjects
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import app.solution.teacher.GradeRepository
import app.solution.teacher.TeacherRepository
import app.ui.decor.GridSpacingEdgeDecoration
import app.ui.toast.ToastUtils
import account.personal.ability.select.AbilityAdapter
import account.personal.ability.select.AbilityItemDecoration
import account.personal.ability.select.ItemMarker
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class SelectCommonFragment : BaseFragment(), ItemMarker {

    /**
     * Only newInstance sets this, and it rejects anything but 1, 2 or 3. The default 0 matches no
     * branch in either setup method, so no type-specific setup happens.
     */
    var selectType = 0
    var needActionBar = false // bundle?.SelectCommon.Fragment.PARAM_NEED_ACTION_BAR
    var actionButtonTitle: String? = null // bundle?.SelectCommon.Fragment.PARAM_ACTION_BUTTON_TITLE
    var isMultipleSelect = false // bundle?.SelectCommon.Fragment.PARAM_IS_MULTIPLE_SELECT
    var needSubmitResult = false // bundle?.SelectCommon.Fragment.PARAM_NEED_SUBMIT_RESULT

    /**
     * Stays nullable even though newInstance always stores an Int. Type 2 logs null or values up
     * to 0 as invalid.
     */
    var gradeForSubject: Int? = 0 // bundle?.SelectCommon.Fragment.PARAM_GRADE_FOR_SUBJECT
    /**
     * Read only by submitAbilities, to decide whether an empty selection may be posted or saved.
     */
    var canSelectEmptyAbility = false // bundle?.SelectCommon.Fragment.PARAM_CAN_SELECT_EMPTY_ABILITY
    /**
     * In type 1 this decides whether grade 99 is offered and where the preselected grade comes
     * from. onGradeSelected uses it to decide whether to save the grade to the user.
     */
    var isGradeForProfile = false // bundle?.SelectCommon.Fragment.PARAM_IS_GRADE_FOR_PROFILE

    /**
     * Created in onViewCreated. Before that, every adapter?. call in this class does nothing.
     */
    var adapter: AbilityAdapter? = null

    /**
     * Lazy so that activity is first touched when types 1 or 2 add it in onViewCreated. Its 3
     * matches the grid's span count of 3.
     */
    val decorationProvider by lazy {
        GridSpacingEdgeDecoration(3, DensityUtils.dpToPx(activity!!, 16f).toInt(), true)
    }

    /**
     * Always consumes back, so back follows the same exit rule as a finished selection.
     */
    override fun shouldInterceptBack() : Boolean {
        exitOrGoBack()
        return true
    }

    override// app.base.ui.BaseFragment
    fun onStart() {
        super.onStart()
        Logger.i("SelectCommon.Fragment", "onStart")
        CommonUtils.onPageStart(this)
    }

    override// androidx.fragment.app.Fragment
    fun onStop() {
        super.onStop()
        Logger.i("SelectCommon.Fragment", "onStop")
        CommonUtils.onPageStop(this)
        // Clears a spinner left by an unfinished save when the page stops, so it isn't still
        // showing on return.
        hideLoading()
    }

    /**
     * Looks the view up each call. Does nothing once the fragment has no view.
     */
    fun hideLoading() {
        val loadingView = this.view?.findViewById<CommonLoadingView>(R.id.loading_view)
        loadingView?.setLoading(false)
    }

    /**
     * With an empty back stack this fragment is the bottom entry, so the whole activity finishes.
     * Otherwise one entry is popped. When fragmentManager is null, the else branch runs and its
     * safe call does nothing.
     */
    fun exitOrGoBack() {
        val manager = fragmentManager
        if (manager != null && manager.backStackEntryCount == 0) {
            if (activity != null) {
                activity?.finish()
            }
        } else {
            manager?.popBackStack()
        }
    }

    /**
     * Rebuilds the type-3 selection from a copy of the adapter items, grouped by department id.
     * mutableMapOf keeps insertion order, so groups come out in adapter order. Returns an empty
     * list when there is no adapter.
     */
    fun collectAbilitySelections(): List<GradeWithSubjects> {
        val resultMap: MutableMap<Int, GradeWithSubjects> = mutableMapOf()
        val resultList: MutableList<GradeWithSubjects> = mutableListOf()
        try {
            val items = adapter?.copyItems() ?: return resultList
            items.forEachIndexed { index, item ->
                val selectData = item as ProfileCommonSelectData<*>
                if (!selectData.isSelected) return@forEachIndexed
                // Items with no groupIndex, or a negative one, are skipped. That leaves only
                // subjects placed under a header.
                val groupIndex = selectData.groupIndex ?: return@forEachIndexed
                if (groupIndex < 0) return@forEachIndexed
                // the department header sits right before the first subject of its group
                val grade = adapter?.getItemAt(index - groupIndex - 1)?.data as? DepartmentData
                val subject = selectData.data as? SubjectData
                // Builds a new SubjectData rather than changing the adapter's. Status 2 is kept as
                // it is; other selected subjects get 1. For example, a status-0 subject the user
                // ticked comes out as 1.
                val newSubject = subject?.let {
                    SubjectData(
                        it.name,
                        it.id,
                        when {
                            it.status == 2 -> 2
                            selectData.isSelected -> 1
                            else -> 3
                        }
                    )
                }
                if (grade != null && newSubject != null) {
                    val cached = resultMap[grade.id]
                    if (cached == null) {
                        resultMap.put(
                            grade.id,
                            GradeWithSubjects(grade, mutableListOf<SubjectData>(newSubject))
                        )
                    } else {
                        (cached.subjects as MutableList<SubjectData>).add(newSubject)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are only logged; the method still returns what it collected.
            Logger.e("SelectCommon.Fragment", "getAbilitySelectResult ", e)
        }
        resultMap.entries.forEach { resultList.add(it.value) }
        return resultList
    }

    /**
     * The event goes out before leaving, so listeners get it while this fragment still exists.
     */
    fun onSubjectSelected(data: SubjectData) {
        Logger.i("SelectCommon.Fragment", "post SelectSubjectEvent")
        EventBus.getDefault().post(SubjectSelectedEvent(data))
        this.exitOrGoBack()
    }

    /**
     * Four cases from isGradeForProfile and needSubmitResult. Only "profile and submit" and
     * "neither" act; the other two only log.
     */
    fun onGradeSelected(data: GradeData) {
        if (this.isGradeForProfile) {
            if (this.needSubmitResult) {
                Logger.i("SelectCommon.Fragment", "onGradeSelectResult, gradeForProfile and submit")
                Logger.i("SelectCommon.Fragment", "submitSelectGrade")
                val loadingView = this.view?.findViewById<CommonLoadingView?>(R.id.loading_view)
                loadingView?.setLoading(true)
                // The UserEntity carries only the grade. The return keeps the page open, and what
                // happens next is left to the two consumers, which get this fragment and the
                // grade.
                GradeRepository.saveUser(UserEntity(grade = data.id), SubmitGradeSuccessConsumer(this, data), SubmitGradeFailureConsumer(this))
                return
            } else {
                Logger.i("SelectCommon.Fragment", "onGradeSelectResult, gradeForProfile and NOT submit, noop")
            }
        } else if (this.needSubmitResult) {
            Logger.i("SelectCommon.Fragment", "onGradeSelectResult, NOT gradeForProfile and submit, noop")
        } else {
            Logger.i("SelectCommon.Fragment", "onGradeSelectResult, NOT gradeForProfile and NOT submit")
            // Stored under the same key that type 1 reads to preselect a grade, so the next visit
            // shows this choice.
            LoginSession.getSp().putInt("key_prefer_grade", data.id)
            EventBus.getDefault().post(GradeSelectedEvent(data))
            this.exitOrGoBack()
        }
    }

    /**
     * An empty list is refused with a toast unless canSelectEmptyAbility is set, and the page
     * stays open.
     */
    fun submitAbilities(resultList: List<GradeWithSubjects>) {
        if (!this.canSelectEmptyAbility && resultList.isEmpty()) {
            Logger.i("SelectCommon.Fragment", "SelectAbilityEvent but empty")
            ToastUtils.show(BaseApplication.instance.getString(R.string.account_must_select_ability))
            return
        }
        Logger.i("SelectCommon.Fragment", "post SelectAbilityEvent")
        if (this.needSubmitResult) {
            val loadingView = this.view?.findViewById<CommonLoadingView?>(R.id.loading_view)
            loadingView?.setLoading(true)
            // Flattens groups into one entry per subject. Example: department 1 with subjects 3
            // and 5 gives two entries, (1,3,status) and (1,5,status).
            val userPreferList = mutableListOf<Model_Solution.PreferSubject>()
            resultList.forEach { grade ->
                grade.subjects.forEach { subject ->
                    val preferSubject = Model_Solution.PreferSubject()
                    preferSubject.department = grade.grade.id
                    preferSubject.subject = subject.id
                    preferSubject.status = subject.status
                    userPreferList.add(preferSubject)
                }
            }
            val req = PB_Solution.SavePreferSubjectReq()
            req.preferSubjects = userPreferList
            // The request runs on the network scheduler and the callbacks on the main thread, so
            // they can touch views. The subscription is handed to addDisposable under a name.
            addDisposable("savePreferSubject", getSolutionService().savePreferSubject(req).subscribeOn(AppExecutors.networkScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<PB_Solution.SavePreferSubjectResp> { resp ->
                hideLoading()
                // Counts as success only when baseResp and its error exist and the code is 0.
                // Anything else shows the server message, or the generic network-error string when
                // there is none.
                if (resp.baseResp != null && resp.baseResp.error != null && resp.baseResp.error.code == 0) {
                    Logger.i("SelectCommon.Fragment", "savePreferSubject success and fetchTeacher SYNC")
                    // Teacher data is refetched before the event is posted. The page closes only
                    // on success.
                    TeacherRepository.fetchTeacher(null, null)
                    EventBus.getDefault().post(AbilitySelectedEvent(abilities = resultList))
                    this.exitOrGoBack()
                } else {
                    ToastUtils.show(resp.baseResp?.error?.eMessage ?: BaseApplication.instance.getString(R.string.status_network_error))
                }
            }, Consumer<Throwable> { throwable ->
                hideLoading()
                // On a transport error the page stays open, so the user can try again.
                ToastUtils.show(BaseApplication.instance.getString(R.string.status_network_error))
                Logger.i("SelectCommon.Fragment", "savePreferSubject err" + throwable)
            }))
        } else {
            // Without submitting, the same event is posted at once with the unsaved list.
            EventBus.getDefault().post(AbilitySelectedEvent(abilities = resultList))
            this.exitOrGoBack()
        }
    }

    override// androidx.fragment.app.Fragment
    /**
     * Fills the adapter created in onViewCreated. In each branch the old items are cleared and the
     * whole list is refreshed.
     */
    fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        when (this.selectType) {
            1 -> {
                val itemDataList = mutableListOf<ProfileCommonSelectData<Any?>>()
                for (entry in EducationOptions.gradeNames) {
                    // Grade 99 is shown only when picking the profile grade.
                    if (!this.isGradeForProfile && entry.key == 99) {
                        continue
                    }
                    itemDataList.add(ProfileCommonSelectData(1, GradeData(name = EducationOptions.gradeName(entry.key), id = entry.key)))
                }
                val items = itemDataList.toMutableList()
                // Marks the grade that matches the current id. For the profile this is the user's
                // grade; otherwise it is the stored preference, which defaults to 0. Nothing is
                // marked when the id is null or no grade has that id. For example, a stored 7
                // marks only the item with id 7.
                items.forEach { item ->
                    val id = (if (this.isGradeForProfile) { GradeRepository.currentUser.grade } else { LoginSession.getSp().getInt("key_prefer_grade", 0) })
                    val data = item.data
                    if (data is GradeData) {
                        if (id == null || id != data.id) {
                            return@forEach
                        }
                        item.isSelected = true
                    }
                }
                adapter?.items?.clear()
                adapter?.addItems(items)
                adapter?.notifyDataSetChanged()
            }
            3 -> {
                val groupList = mutableListOf<GradeWithSubjects>()
                // Without a cached teacher, every subject starts at status 0.
                val userPreferList = TeacherRepository.cachedTeacher?.preferSubjects ?: emptyList<Model_Solution.PreferSubject>()
                val coreSubjects = EducationOptions.coreSubjects()
                val allSubjects = EducationOptions.getAllSubjects()
                val allSubjectsOption = EducationOptions.getAllSubjectOptions()

                val subjects = mutableListOf<SubjectData>()
                // The three groups are built the same way: department 1 from coreSubjects, 2 from
                // allSubjects, 3 from allSubjectOptions. Each status comes from the last matching
                // prefer entry, because later matches overwrite earlier ones.
                for (subjectIntId in coreSubjects) {
                    var subjectStatus = 0
                    userPreferList.forEach { prefer ->
                        if (prefer.department == 1 && prefer.subject == subjectIntId) {
                            subjectStatus = prefer.status
                        }
                    }
                    subjects.add(SubjectData(name = EducationOptions.subjectName(subjectIntId), id = subjectIntId, status = subjectStatus))
                }
                // toMutableList copies the list, so the clear that follows does not empty the
                // group just added.
                groupList.add(GradeWithSubjects(DepartmentData(name = BaseApplication.instance.getString(R.string.account_department_1), id = 1), subjects.toMutableList()))
                subjects.clear()
                for (subjectIntId2 in allSubjects) {
                    var subjectStatus2 = 0
                    userPreferList.forEach { prefer ->
                        if (prefer.department == 2 && prefer.subject == subjectIntId2) {
                            subjectStatus2 = prefer.status
                        }
                    }
                    subjects.add(SubjectData(name = EducationOptions.subjectName(subjectIntId2), id = subjectIntId2, status = subjectStatus2))
                }
                groupList.add(GradeWithSubjects(DepartmentData(name = BaseApplication.instance.getString(R.string.account_department_2), id = 2), subjects.toMutableList()))
                subjects.clear()
                for (subjectIntId3 in allSubjectsOption) {
                    var subjectStatus3 = 0
                    userPreferList.forEach { prefer ->
                        if (prefer.department == 3 && prefer.subject == subjectIntId3) {
                            subjectStatus3 = prefer.status
                        }
                    }
                    subjects.add(SubjectData(name = EducationOptions.subjectName(subjectIntId3), id = subjectIntId3, status = subjectStatus3))
                }
                groupList.add(GradeWithSubjects(DepartmentData(name = BaseApplication.instance.getString(R.string.account_department_3), id = 3), subjects.toMutableList()))
                subjects.clear()
                // Each header (type 3) is followed by its subjects (type 4), whose groupIndex is
                // their position in the group. collectAbilitySelections relies on this layout to
                // find a subject's header.
                val items = mutableListOf<ProfileCommonSelectData<Any?>>()
                for (group in groupList) {
                    items.add(ProfileCommonSelectData(3, group.grade))
                    group.subjects.forEachIndexed { groupIndex, subject ->
                        val isSelected = subject.status == 1 || subject.status == 2
                        items.add(ProfileCommonSelectData(4, subject, isSelected, true, groupIndex))
                    }
                }
                adapter?.items?.clear()
                adapter?.addItems(items)
                adapter?.notifyDataSetChanged()
            }
            2 -> {
                // An invalid grade is only logged. If the grade is in none of the three grade
                // lists, every subject is skipped and the list is empty.
                var currentGrade = (this.gradeForSubject ?: 0)
                if (this.gradeForSubject == null || currentGrade <= 0) {
                    Logger.w("SelectCommon.Fragment", "invalid gradeForSubject=${this.gradeForSubject}")
                }
                val primarySchoolGrades = EducationOptions.primarySchoolGrades()
                val middleSchoolGrades = EducationOptions.middleSchoolGrades()
                val highSchoolGrades = EducationOptions.highSchoolGrades()
                val coreSubjectKeys = EducationOptions.coreSubjects()
                val allSubjectKeys = EducationOptions.getAllSubjects()
                val allSubjectOptionKeys = EducationOptions.getAllSubjectOptions()
                val itemDataList: MutableList<ProfileCommonSelectData<Any?>> = mutableListOf()
                // The order follows subjectNames. A subject is kept only if it is in the set for
                // the grade's school level, where the level is checked primary, then middle, then
                // high.
                for (entry in EducationOptions.subjectNames) {
                    val isTargetSubject = when {
                        primarySchoolGrades.contains(currentGrade) -> coreSubjectKeys.contains(entry.key)
                        middleSchoolGrades.contains(currentGrade) -> allSubjectKeys.contains(entry.key)
                        highSchoolGrades.contains(currentGrade) -> allSubjectOptionKeys.contains(entry.key)
                        else -> false
                    }
                    if (isTargetSubject) {
                        itemDataList.add(ProfileCommonSelectData(2, SubjectData(name = EducationOptions.subjectName(entry.key), id = entry.key, status = 0)))
                    }
                }
                val items = itemDataList.toMutableList()
                adapter?.items?.clear()
                adapter?.addItems(items)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override// app.base.ui.BaseFragment
    fun onViewCreated(view: View, bundle: Bundle?) {
        // The bottom bar and indicator are hidden first, and each type below shows only what it
        // needs.
        requireView().findViewById<CommonToolBar>(R.id.tool_bar).setLeftIconClick(ProfileRefreshAction(this))
        (requireView().findViewById<CommonToolBar>(R.id.tool_bar)).setRightFirstVisible(false)
        (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.GONE)
        (requireView().findViewById<LinearLayout>(R.id.select_indicator_layout)).setVisibility(View.GONE)
        // This fragment is passed as the adapter's ItemMarker listener. The adapter must exist
        // before the decoration for type 3 and before onActivityCreated fills it.
        this.adapter = AbilityAdapter(activity!!, selectListener = this@SelectCommonFragment)
        (requireView().findViewById<RecyclerView>(R.id.recycler_view)).setAdapter(adapter)
        val gridLayoutManager = GridLayoutManager(getActivity()!!, 3)
        gridLayoutManager.setSpanSizeLookup(SubjectSpanSizeLookup(this@SelectCommonFragment))
        (requireView().findViewById<RecyclerView>(R.id.recycler_view)).setLayoutManager(gridLayoutManager)
        when (this@SelectCommonFragment.selectType) {
            1 -> {
                (requireView().findViewById<TextView>(R.id.title)).setText(BaseApplication.instance.getString(R.string.account_select_grade))
                (requireView().findViewById<TextView>(R.id.subtitle)).setVisibility(View.GONE)
                // The bottom bar appears only when needActionBar is set. The button text is
                // replaced only by a non-empty title; otherwise the layout's text stays.
                if (this@SelectCommonFragment.needActionBar) {
                    (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.VISIBLE)
                    val title = this@SelectCommonFragment.actionButtonTitle
                    if (title != null && title.isNotEmpty()) {
                        (requireView().findViewById<TextView>(R.id.action_btn)).setText(this@SelectCommonFragment.actionButtonTitle)
                    }
                    (requireView().findViewById<LinearLayout?>(R.id.action_btn_layout))?.let {
                        CommonUtils.setOnClickListenerSafe(it, GradePickAction(this))
                    }
                } else {
                    (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.GONE)
                }
                (requireView().findViewById<RecyclerView>(R.id.recycler_view)).addItemDecoration(decorationProvider)
            }
            2 -> {
                (requireView().findViewById<TextView>(R.id.title)).setText(BaseApplication.instance.getString(R.string.account_select_subject))
                (requireView().findViewById<TextView>(R.id.subtitle)).setVisibility(View.GONE)
                if (this@SelectCommonFragment.needActionBar) {
                    (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.VISIBLE)
                    val title2 = this@SelectCommonFragment.actionButtonTitle
                    if (title2 != null && title2.isNotEmpty()) {
                        (requireView().findViewById<TextView>(R.id.action_btn)).setText(this@SelectCommonFragment.actionButtonTitle)
                    }
                    (requireView().findViewById<LinearLayout?>(R.id.action_btn_layout))?.let {
                        CommonUtils.setOnClickListenerSafe(it, SubjectPickAction(this))
                    }
                } else {
                    (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.GONE)
                }
                (requireView().findViewById<RecyclerView>(R.id.recycler_view)).addItemDecoration(decorationProvider)
            }
            3 -> {
                (requireView().findViewById<TextView>(R.id.title)).setText(BaseApplication.instance.getString(R.string.account_select_ability))
                (requireView().findViewById<TextView>(R.id.subtitle)).setText(BaseApplication.instance.getString(R.string.account_select_ability_desc))
                (requireView().findViewById<TextView>(R.id.subtitle)).setVisibility(View.VISIBLE)
                if (this@SelectCommonFragment.needActionBar) {
                    (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.VISIBLE)
                    val title3 = this@SelectCommonFragment.actionButtonTitle
                    if (title3 != null && title3.isNotEmpty()) {
                        (requireView().findViewById<TextView>(R.id.action_btn)).setText(this@SelectCommonFragment.actionButtonTitle)
                    }
                    (requireView().findViewById<LinearLayout?>(R.id.action_btn_layout))?.let {
                        CommonUtils.setOnClickListenerSafe(it, ProfileViewClickAction(this))
                    }
                } else {
                    (requireView().findViewById<FrameLayout>(R.id.bottom_bar)).setVisibility(View.GONE)
                }
                (requireView().findViewById<RecyclerView>(R.id.recycler_view)).addItemDecoration(AbilityItemDecoration(activity!!, adapter!!, 3))
                // The top margin is zeroed only when the parent uses LinearLayout params; other
                // layouts keep their margin.
                val layoutParams = (requireView().findViewById<RecyclerView>(R.id.recycler_view)).getLayoutParams()
                if (layoutParams is LinearLayout.LayoutParams) {
                    (layoutParams as LinearLayout.LayoutParams).topMargin = 0
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_personal_common_select
    }

    companion object {

        /**
         * Rejects unsupported types before setting anything. A null bundle leaves every flag at
         * its default. A missing grade key stores 0, which type 2 then logs as invalid.
         */
        fun newInstance(selectType: Int, bundle: Bundle?): SelectCommonFragment {
            val fragment: SelectCommonFragment = SelectCommonFragment()
            if (selectType != 1 && selectType != 2 && selectType != 3) {
                throw IllegalArgumentException("unsupported selectType=$selectType")
            }
            fragment.selectType = selectType
            if (bundle != null) {
                fragment.needActionBar = bundle.getBoolean("SelectCommon.Fragment.PARAM_NEED_ACTION_BAR", false)
                fragment.actionButtonTitle = bundle.getString("SelectCommon.Fragment.PARAM_ACTION_BUTTON_TITLE", null)
                fragment.isMultipleSelect = bundle.getBoolean("SelectCommon.Fragment.PARAM_IS_MULTIPLE_SELECT", false)
                fragment.needSubmitResult = bundle.getBoolean("SelectCommon.Fragment.PARAM_NEED_SUBMIT_RESULT", false)
                fragment.gradeForSubject = bundle.getInt("SelectCommon.Fragment.PARAM_GRADE_FOR_SUBJECT", 0)
                fragment.isGradeForProfile = bundle.getBoolean("SelectCommon.Fragment.PARAM_IS_GRADE_FOR_PROFILE", false)
                fragment.canSelectEmptyAbility = bundle.getBoolean("SelectCommon.Fragment.PARAM_CAN_SELECT_EMPTY_ABILITY", false)
            }
            return fragment
        }
    }
}
