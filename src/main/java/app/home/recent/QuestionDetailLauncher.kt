/*
 * Consumes a question-detail response and, only when its error code is 0, opens the question
 * detail page with the returned quiz and price display enabled; a missing error or any other code
 * does nothing.
 */
package app.home.recent

import app.base.BaseApplication
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailResp
import app.router.Router
import io.reactivex.functions.Consumer

internal object QuestionDetailLauncher : Consumer<GetQuestionDetailResp> {

    override fun accept(value: GetQuestionDetailResp) {
        if (value.baseResp?.error?.code == 0) {
            val route = Router.route(BaseApplication.appContext, "//tutor/question_detail")
            route.intent.putExtra("from_page", "home")
            route.intent.putExtra("detail.arg.question", value.quiz)
            route.intent.putExtra("key.show.price", true)
            route.open()
        }
    }
}
