/*
 * Turns a ListPopularQuestionsResp into a ListQuestionPage for RxJava mapping. Code 0 keeps quizs,
 * the cursor and hasMore; otherwise the page is empty.
 */
package app.solution.page

import com.welsato.h.solution.proto.PB_Solution.ListPopularQuestionsResp
import io.reactivex.functions.Function

object PopularQuestionPageMapperAlt : Function<ListPopularQuestionsResp, ListQuestionPage> {
    override fun apply(o: ListPopularQuestionsResp): ListQuestionPage {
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
        // Null when baseResp or error is absent; no default code is substituted.
        val errorCode = resp.baseResp?.error?.code
        val errorMessage = resp.baseResp?.error?.eMessage
        // For example, code 7 gives (null, 0, false, 7, eMessage).
        return ListQuestionPage(
            null,
            0,
            false,
            errorCode,
            errorMessage
        )
    }
}
