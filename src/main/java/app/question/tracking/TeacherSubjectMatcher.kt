package app.question.tracking

import app.lookup.EducationOptions
import com.welsato.h.model_solution.proto.Model_Solution
import io.reactivex.functions.Consumer

/**
 * Reports true when one of the teacher's preferred subjects matches the quiz's
 * subject and grade stage and has status 2, false otherwise.
 */
class TeacherSubjectMatcher<T>(
    private val quizOrder: Model_Solution.QuizOrder,
    private val onResult: (Boolean) -> Unit
) :
    Consumer<T> {

    override fun accept(t: T) {
        // Unchecked cast: any element that is not a SolutionTeacher throws ClassCastException
        // here.
        val teacher = (t as Model_Solution.SolutionTeacher)
        val subjects = teacher.preferSubjects
        if (subjects != null) {
            for (item: Model_Solution.PreferSubject in subjects) {
                // A null preferSubjects list, or one with no match, falls through to a single
                // false, so onResult runs exactly once per accept.
                if (item.subject == quizOrder.quiz.subject
                    && item.department == EducationOptions.gradeStage(quizOrder.quiz.grade)
                    && item.status == 2
                ) {
                    onResult.invoke(true)
                    return
                }
            }
        }
        onResult.invoke(false)
    }
}
