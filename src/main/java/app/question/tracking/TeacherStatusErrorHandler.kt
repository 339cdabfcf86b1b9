/*
 * Serves as the error Consumer of an RxJava request. It logs the throwable, then answers from the
 * teacher cached in IUserService instead of the failed response, so the caller still gets one
 * onResult call per error.
 */
package app.question.tracking

import app.lookup.EducationOptions
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution
import com.fenrozo.commonbusiness.service.account.user.IUserService
import io.reactivex.functions.Consumer

/**
 * On a failed teacher status request, falls back to the locally known teacher
 * and reports whether one of its preferred subjects matches the quiz.
 */
class TeacherStatusErrorHandler(
    private val quizOrder: Model_Solution.QuizOrder,
    private val onResult: (Boolean) -> Unit
) :
    Consumer<Throwable?> {

    override fun accept(t: Throwable?) {
        Logger.i("TeacherStatus", "req error", t)
        val userService = ServiceLocator.getService(IUserService::class.java)
        val subjects = userService.getSolutionTeacher()?.preferSubjects
        if (subjects != null) {
            for (item: Model_Solution.PreferSubject in subjects) {
                // A preferred subject matches on an equal subject, a department equal to the quiz
                // grade's stage, and status 2. The first match returns true; a null list or no
                // match falls through to false.
                if (item.subject == quizOrder.quiz.subject && item.department == EducationOptions.gradeStage(
                        quizOrder.quiz.grade
                    ) && item.status == 2
                ) {
                    onResult.invoke(true)
                    return
                }
            }
        }
        onResult.invoke(false)
    }
}
