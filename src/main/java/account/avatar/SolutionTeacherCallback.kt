/*
 * Handles a load-teacher response by stopping the loading indicator and showing the returned
 * teacher when the error code is 0 and a teacher is present. Any other response, including one
 * without baseResp, falls back to the empty state.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution.LoadSolutionTeacherResp
import io.reactivex.functions.Consumer

class SolutionTeacherCallback<T>(val fragment :PersonalProfileFragment) :
    Consumer<Any?> {
    override fun accept(value :Any?) {
        val teacherResp = value as LoadSolutionTeacherResp
        fragment.hideLoading()
        val baseResp = teacherResp.baseResp
        if (baseResp != null) {
            val error = baseResp.error
            if (error != null &&
                error.code == 0 &&
                teacherResp.teacher != null
            ) {
                val teacher = teacherResp.teacher
                fragment.showTeacher(teacher!!)
                Logger.i("PersonalProfile", "getSolutionTeacher success")
                return
            }
        }
        fragment.showEmptyState()
        Logger.i("PersonalProfile", "getSolutionTeacher not bind")
    }
}
