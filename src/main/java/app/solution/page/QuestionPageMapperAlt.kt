/*
 * Converts a ListQuestionsResp into a ListQuestionPage for RxJava mapping. Only error code 0
 * carries quizs, the cursor and hasMore forward.
 */
package app.solution.page

import com.welsato.h.solution.proto.PB_Solution.ListQuestionsResp
import io.reactivex.functions.Function

object QuestionPageMapperAlt : Function<ListQuestionsResp, ListQuestionPage> {
    override fun apply(o: ListQuestionsResp): ListQuestionPage {
        val resp = o
        if (resp.baseResp?.error?.code == 0) {
            return ListQuestionPage(
                resp.quizs,
                resp.newCursor,
                resp.hasMore,
                0,
                ""
            )
        }
        // Both values stay null when baseResp or error is missing. The message is taken from
        // eMessage, not looked up.
        val errorCode = resp.baseResp?.error?.code
        val errorMessage = resp.baseResp?.error?.eMessage
        return ListQuestionPage(
            null,
            0L,
            false,
            errorCode,
            errorMessage
        )
    }
}
