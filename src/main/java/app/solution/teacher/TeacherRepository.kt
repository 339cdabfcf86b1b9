/*
 * Keeps an in-memory copy of the signed-in user's teacher record and reloads it from the solution
 * service when the copy is missing or belongs to another user. Reads go through getTeacher or
 * getOrderSwitch, which return null and start fetchTeacher whenever isCachedForCurrentUser fails.
 * fetchTeacher runs the request on the IO scheduler and delivers results on the main thread, where
 * it updates both cached fields together and posts TeacherChangedEvent. groupSubjectsByDepartment
 * is a separate helper that regroups a flat subject list by department.
 */
package app.solution.teacher

import app.common.threads.AppExecutors
import app.lookup.EducationOptions
import app.profile.model.DepartmentData
import app.profile.model.GradeWithSubjects
import app.profile.model.SubjectData
import app.common.util.CommonUtils
import app.common.util.getSolutionService
import app.event.TeacherChangedEvent
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution.PreferSubject
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import com.welsato.h.solution.proto.PB_Solution.LoadSolutionTeacherReq

object TeacherRepository {

    @JvmField
    var cachedTeacher: SolutionTeacher? = null
    @JvmField
    var cachedUserId: Long? = null

    /**
     * Returns null rather than waiting when the cache does not match, so every such call starts
     * another request and callers get the value only on a later call or after TeacherChangedEvent.
     */
    fun getTeacher(): SolutionTeacher? {
        if (isCachedForCurrentUser().not()) {
            fetchTeacher(null, null)
            return null
        }
        return cachedTeacher
    }

    // True when the cached teacher was loaded for the currently signed-in user.
    fun isCachedForCurrentUser(): Boolean {
        val currentUserId = GradeRepository.currentUser.userId
        // A null cachedUserId, meaning nothing loaded yet or a stale entry was cleared, counts as
        // not cached.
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

    /**
     * Keeps departments in first-seen order through the linked map, e.g. (1,A),(2,B),(1,C) gives
     * [1: A, C] and [2: B].
     */
    fun groupSubjectsByDepartment(subjects: List<PreferSubject>): List<GradeWithSubjects> {
        val gradeList = arrayListOf<GradeWithSubjects>()
        val map = linkedMapOf<Int, GradeWithSubjects>()
        for (item in subjects) {
            val gradeData = DepartmentData(
                name = EducationOptions.departmentName(item.department),
                id = item.department
            )
            val subjectData =
                SubjectData(
                    name = EducationOptions.subjectName(item.subject),
                    id = item.subject,
                    status = item.status
                )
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
            Logger.i("TeacherRepo", "teacher=$cachedUserId NOT match ${GradeRepository.currentUser.userId}")
            // Drops the stale id so the old teacher no longer counts as cached for anyone.
            cachedUserId = null
        }
        LoadSolutionTeacherReq()
            .also { it.userId = GradeRepository.currentUser.userId }
            .let {
                getSolutionService().loadSolutionTeacher(it)
            }
            .subscribeOn(AppExecutors.ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                Logger.i("TeacherRepo", "loadOrderStatus ${resp.baseResp}")
                // A missing baseResp or nonzero error code leaves the cache unchanged and calls
                // neither callback.
                resp.baseResp?.let {
                    if (it.error?.code == 0) {
                        cachedTeacher = resp.teacher
                        // The id comes from the returned teacher, so a null teacher leaves the
                        // cache unmatched.
                        cachedUserId = cachedTeacher?.userInfo?.userId
                        onSuccess?.accept(cachedTeacher)
                        org.greenrobot.eventbus.EventBus.getDefault().post(TeacherChangedEvent())
                    }
                }
            }, { err ->
                Logger.i("TeacherRepo", "loadOrderStatus err=$err")
                // Only transport or stream failures reach onErr.
                onErr?.accept(err)
            })
    }

}
