/*
 * Maps a ListPopularQuestionsResp to a ListQuestionPage as an RxJava function. It copies quizs,
 * the cursor and hasMore only on error code 0.
 */
package app.solution.page

import com.welsato.h.solution.proto.PB_Solution.ListPopularQuestionsResp
import io.reactivex.functions.Function

object PopularQuestionPageMapper : Function<ListPopularQuestionsResp, ListQuestionPage> {
    override fun apply(o: ListPopularQuestionsResp): ListQuestionPage {
        if (o.baseResp?.error?.code == 0) {
            return ListQuestionPage(
                o.quizs,
                o.newCursor,
                o.hasMore,
                0,
                ""
            )
        }
        // Failure copies the code and eMessage unchanged, so a missing baseResp or error leaves
        // both null.
        return ListQuestionPage(
            null,
            0,
            false,
            o.baseResp?.error?.code,
            o.baseResp?.error?.eMessage
        )
    }
}
