package app.solution.teacher

import app.common.threads.AppExecutors
import app.lookup.EducationOptions
import app.profile.model.DepartmentData
import app.profile.model.GradeWithSubjects
import com.fenrozo.commonbusiness.account.SubjectData
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import com.fenrozo.commonbusiness.event.teacher.TeacherChangedEvent
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution.PreferSubject
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import com.welsato.h.solution.proto.PB_Solution.LoadSolutionTeacherReq
import account.AccountManager2

object TeacherRepository {

    @JvmField
    var cachedTeacher: SolutionTeacher? = null
    @JvmField
    var cachedUserId: Long? = null

    fun getTeacher(): SolutionTeacher? {
        // On a miss this returns null at once and starts a fetch. The result arrives only through
        // the fetch's success path.
        if (isCachedForCurrentUser().not()) {
            fetchTeacher(null, null)
            return null
        }
        return cachedTeacher
    }

    // True when the cached teacher was loaded for the currently signed-in user.
    fun isCachedForCurrentUser(): Boolean {
        val currentUserId = AccountManager2.currentUser().userId
        // A null key counts as not cached.
        return cachedUserId?.let {
            it == currentUserId
        } ?: false
    }

    fun getOrderSwitch(): Int? {
        if (!isCachedForCurrentUser()) {
            fetchTeacher(null, null)
            return null
        }
        return cachedTeacher?.orderSwitch
    }

    fun groupSubjectsByDepartment(subjects: List<PreferSubject>): List<GradeWithSubjects> {
        val gradeList = arrayListOf<GradeWithSubjects>()
        // Insertion order keeps departments in first-seen order. For example, departments 2,1,2
        // give [2: first and third subject], [1: second subject].
        val map = linkedMapOf<Int, GradeWithSubjects>()
        for (item in subjects) {
            val gradeData = DepartmentData(
                name = EducationOptions.departmentName(item.department),
                department = item.department
            )
            val subjectData =
                SubjectData(
                    name = EducationOptions.subjectName(item.subject),
                    subject = item.subject,
                    status = item.status
                )
            // The mutable cast below holds because every list stored here is created by
            // arrayListOf.
            val grade = map[item.department]
            if (grade == null) {
                map[item.department] =
                    GradeWithSubjects(gradeData, arrayListOf(subjectData))
            } else {
                (grade.subjects as MutableList<SubjectData>).add(subjectData)
            }
        }
        map.forEach { (_, value) ->
            gradeList.add(value)
        }
        return gradeList
    }

    fun fetchTeacher(
        onSuccess: io.reactivex.functions.Consumer<SolutionTeacher?>?,
        onErr: io.reactivex.functions.Consumer<Throwable>?
    ) {
        Logger.i("TeacherRepo", "fetchTeacher")
        if (!isCachedForCurrentUser()) {
            Logger.i("TeacherRepo", "teacher=$cachedUserId NOT match ${AccountManager2.currentUser().userId}")
            // Only the key is cleared. cachedTeacher keeps the previous user's data until a
            // successful response replaces it.
            cachedUserId = null
        }
        LoadSolutionTeacherReq()
            .also { it.userId = AccountManager2.currentUser().userId }
            .let {
                CommonUtils.getSolutionService().loadSolutionTeacher(it)
            }
            .b(AppExecutors.ioScheduler)
            .a(s0.a.n.a.a_2.a())
            .a({ resp ->
                Logger.i("TeacherRepo", "loadOrderStatus ${resp.baseResp}")
                resp.baseResp?.let {
                    // Only error code 0 updates the cache. A nonzero code or a null baseResp calls
                    // neither onSuccess nor onErr.
                    if (it.error?.code == 0) {
                        cachedTeacher = resp.teacher
                        // The cache key comes from the returned teacher, not the requested id. A
                        // null teacher or a different userId leaves the cache unmatched, so the
                        // next read fetches again.
                        cachedUserId = cachedTeacher?.userInfo?.userId
                        onSuccess?.a(cachedTeacher)
                        w0.a.a.c.b().a(TeacherChangedEvent())
                    }
                }
            }, { err ->
                Logger.i("TeacherRepo", "loadOrderStatus err=$err")
                onErr?.a(err)
            })
    }

}
