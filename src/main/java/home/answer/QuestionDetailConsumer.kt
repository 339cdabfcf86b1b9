/*
 * Handles a question detail response. When its error code is 0, it opens the question detail
 * screen with the returned quiz and price shown. It also stores the route in
 * UrlParamParser.pendingRequest.
 */
package home.answer

import app.base.BaseApplication
import app.router.Router
import com.welsato.h.solution.proto.PB_Solution
import io.reactivex.functions.Consumer

object QuestionDetailConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        val resp = t as PB_Solution.GetQuestionDetailResp
        val baseResp = resp.baseResp ?: return
        val error = baseResp.error
        // A missing base response, a missing error object or any nonzero code drops the response
        // silently.
        if (error == null || error.code != 0) {
            return
        }
        val route = Router.buildRoute(BaseApplication.appContext, "//tutor/question_detail")
        route.intent.putExtra("from_page", "push")
        val quiz = resp.quiz
        route.intent.putExtra("detail.arg.question", quiz)
        route.intent.putExtra("key.show.price", true)
        UrlParamParser.pendingRequest = route
        route.open()
    }
}
