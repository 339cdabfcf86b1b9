/*
 * Maps a ListQuestionsResp to a ListQuestionPage as an RxJava function. It returns quizs, the
 * cursor and hasMore only on error code 0.
 */
package app.solution.page

import com.welsato.h.solution.proto.PB_Solution.ListQuestionsResp
import io.reactivex.functions.Function

object QuestionPageMapper : Function<ListQuestionsResp, ListQuestionPage> {
    override fun apply(o: ListQuestionsResp): ListQuestionPage {
        if (o.baseResp?.error?.code == 0) {
            return ListQuestionPage(
                o.quizs,
                o.newCursor,
                o.hasMore,
                0,
                ""
            )
        }
        // Otherwise, for example with code 4, it returns no entities, offset 0, hasMore false,
        // code 4 and eMessage.
        return ListQuestionPage(
            null,
            0,
            false,
            o.baseResp?.error?.code,
            o.baseResp?.error?.eMessage
        )
    }
}
