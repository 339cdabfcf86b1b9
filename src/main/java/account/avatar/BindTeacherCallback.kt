/*
 * Handles a bind-teacher response on the main thread. It stops the fragment's loading indicator,
 * then shows the first listed teacher only when the error code is 0 and the teacher list is
 * non-empty with a non-null first entry.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution.GetBindTeacherResp
import io.reactivex.functions.Consumer

class BindTeacherCallback<T>(val fragment :PersonalProfileFragment) :
    Consumer<Any?> {
    override fun accept(value :Any?) {
        val teacherResp = value as GetBindTeacherResp
        fragment.hideLoading()
        val baseResp = teacherResp.baseResp
        if (baseResp != null) {
            val error = baseResp.error
            if (error != null &&
                error.code == 0 &&
                teacherResp.teacher != null &&
                !teacherResp.teacher.isEmpty() &&
                teacherResp.teacher.get(0) != null
            ) {
                val teacher = teacherResp.teacher.get(0)
                fragment.showTeacher(teacher!!)
                Logger.i("PersonalProfile", "getBindTeacher success")
                return
            }
        }
        // Reached on a missing baseResp or error, a nonzero code, or an empty list.
        fragment.showEmptyState()
        Logger.i("PersonalProfile", "getBindTeacher not bind")
    }
}
