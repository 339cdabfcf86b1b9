/*
 * Bottom sheet where the user picks a grade and then a subject from two four-column grids, each
 * backed by a GradeSubjectAdapter that has this dialog as its host. onViewCreated builds both
 * adapters and calls refreshView, which lists grades with loadItems(1) and the current grade's
 * subjects with loadItems(2). Row taps are handled in the adapter, which writes selectedGrade,
 * selectedSubject and the initial ids straight into this dialog and reloads the subject grid. The
 * confirm button hands both choices to selectCallback and dismisses.
 */
package submit.succeed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.toast.ToastUtils
import app.lookup.EducationOptions
import app.profile.model.GradeData
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import app.ui.bottomsheet.BaseBottomSheetDialog
import com.ss.android.tutoring.R

class GradeClassSelectDialog(
    val mode: Int,
) : BaseBottomSheetDialog(true), SelectHost {

    var callback: Callback? = null
    var gradeAdapter: GradeSubjectAdapter? = null
    var subjectAdapter: GradeSubjectAdapter? = null
    /**
     * Set by loadItems when a grade matches initialGradeId, or by a grade tap in the adapter.
     */
    var selectedGrade: GradeData? = null
    /**
     * Cleared by a grade tap so a subject from the previous grade can't be confirmed.
     */
    var selectedSubject: SubjectData? = null
    var gradeItems: List<ProfileCommonSelectData<Any>>? = null
    var subjectItems: List<ProfileCommonSelectData<Any>>? = null
    /**
     * Preselection ids that loadItems applies; a grade tap nulls both, so the reloaded subject
     * grid starts with nothing selected.
     */
    var initialGradeId: Int? = null
    var initialSubjectId: Int? = null

    /** Where the dialog hands the grade and subject the user confirmed. */
    var selectCallback: Callback? = null

    interface Callback {
        fun onGradeClassSelect(gradeData: GradeData, subjectData: SubjectData)
    }

    override fun getLayoutId(): Int = R.layout.submit_dialog_grade_class_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gradeAdapter = GradeSubjectAdapter(requireContext(), host = this)
        subjectAdapter = GradeSubjectAdapter(requireContext(), host = this)
        // The subject grid gets its adapter later, inside loadItems(2).
        view.findViewById<RecyclerView>(R.id.rv_select_grade_list).layoutManager = GridLayoutManager(requireContext(), 4)
        view.findViewById<RecyclerView>(R.id.rv_select_grade_list).adapter = gradeAdapter
        view.findViewById<RecyclerView>(R.id.rv_select_class_list).layoutManager = GridLayoutManager(requireContext(), 4)
        // Must run after both adapters exist; with null adapters loadItems would build items but
        // show none.
        refreshView()
        view.findViewById<View>(R.id.tv_btn_confirm).setOnClickListener { confirm() }
    }

    /** Lists the grades, and the subjects of the selected (or first) grade. */
    fun refreshView() {
        loadItems(1)
        // The grade is chosen in order: current choice, then the initial id, then 1; with neither
        // set, subjects for grade 1 are shown.
        loadItems(2, gradeId = selectedGrade?.id ?: initialGradeId ?: 1)
    }

    /** Hands the choice on and closes; a missing grade or subject is asked for first. */
    private fun confirm() {
        // Local copies let the when branches smart-cast the mutable properties to non-null.
        val grade = selectedGrade
        val subject = selectedSubject
        when {
            // Grade is checked first, so with both missing only the grade-and-class prompt is
            // shown.
            grade == null -> ToastUtils.show(getString(R.string.submit_select_toast_select_grade_class))
            subject == null -> ToastUtils.show(getString(R.string.submit_select_toast_select_class))
            else -> {
                selectCallback?.onGradeClassSelect(grade, subject)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Type 1 fills the grade grid and type 2 the subject grid for gradeId; any other type does
     * nothing.
     */
    fun loadItems(type: Int, extraShowAll: Boolean = false, gradeId: Int = 1, isEnable: Boolean = true) {
        when (type) {
            1 -> {
                gradeItems = EducationOptions.gradeNames.filter {
                    if (extraShowAll.not()) {
                        // Grade key 99 is dropped unless extraShowAll is true.
                        it.key != 99
                    } else {
                        true
                    }
                }.map {
                    // Item type 1 makes the adapter use a GradeHolder.
                    ProfileCommonSelectData<Any>(1, GradeData(EducationOptions.gradeName(it.key), it.key))
                }.toList()
                gradeItems?.forEach {
                    // Marks the grade matching initialGradeId; with no initial id, nothing is
                    // preselected and selectedGrade is left as it was.
                    initialGradeId?.let { gradeId ->
                        if ((it.data as GradeData).id == gradeId) {
                            it.isSelected = true
                            selectedGrade = it.data as GradeData
                        }
                    }
                }
                // The adapter's own list is cleared and refilled in place, since its items field
                // can't be reassigned.
                gradeAdapter?.items?.clear()
                gradeItems?.let { it -> gradeAdapter?.items?.addAll(it) }
                gradeAdapter?.notifyDataSetChanged()
                view?.findViewById<RecyclerView>(R.id.rv_select_grade_list)?.adapter = gradeAdapter
            }
            2 -> {
                val primarySchoolGrades = EducationOptions.primarySchoolGrades()
                val middleSchoolGrades = EducationOptions.middleSchoolGrades()
                val highSchoolGrades = EducationOptions.highSchoolGrades()
                val coreSubjects = EducationOptions.coreSubjects()
                val allMiddleSchoolSubjects = EducationOptions.getAllSubjects()
                val allSubjects = EducationOptions.getAllSubjectOptions()
                // Subjects depend on the grade's school level: core subjects for primary,
                // getAllSubjects for middle, all subject options for high; a grade in none of the
                // three sets yields an empty grid.
                subjectItems = EducationOptions.subjectNames.filter {
                    if (primarySchoolGrades.contains(gradeId)) {
                        coreSubjects.contains(it.key)
                    } else if (middleSchoolGrades.contains(gradeId)) {
                        allMiddleSchoolSubjects.contains(it.key)
                    } else if (highSchoolGrades.contains(gradeId)) {
                        allSubjects.contains(it.key)
                    } else {
                        false
                    }
                }.map {
                    // Item type 2 makes the adapter use a SubjectHolder.
                    ProfileCommonSelectData<Any>(2, SubjectData(EducationOptions.subjectName(it.key), it.key, 0))
                }.toList()
                subjectItems?.forEach {
                    // isEnable applies to every subject first; mode 3 then overrides it.
                    it.isEnabled = isEnable
                    initialSubjectId?.let { subId ->
                        if ((it.data as SubjectData).id == subId && mode != 3) {
                            it.isSelected = true
                            selectedSubject = it.data as SubjectData
                        }
                    }
                    // in mode 3 only subject 1 is available and it is preselected
                    if (mode == 3) {
                        it.isEnabled = (it.data as SubjectData).id == 1
                        it.isSelected = (it.data as SubjectData).id == 1
                        if ((it.data as SubjectData).id == 1) {
                            // selectedSubject is rebuilt from subject 1's name resource; if
                            // subjectNames has no key 1, it keeps its earlier value.
                            EducationOptions.subjectNames[1]?.let { nameRes ->
                                selectedSubject = SubjectData(getString(nameRes), 1, 0)
                            }
                        }
                    }
                }
                subjectAdapter?.items?.clear()
                subjectItems?.let { it -> subjectAdapter?.items?.addAll(it) }
                subjectAdapter?.notifyDataSetChanged()
                view?.findViewById<RecyclerView>(R.id.rv_select_class_list)?.adapter = subjectAdapter
            }
        }
    }

}
