package app.home.recent

import a.c.i.w.c
import app.base.BaseApplication
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailResp
import io.reactivex.functions.Consumer

internal object QuestionDetailLauncher : Consumer<GetQuestionDetailResp> {

    override fun accept(value: GetQuestionDetailResp) {
        // Opens the page only when the error code is 0; a null baseResp or error also skips it.
        if (value.baseResp?.error?.code == 0) {
            val route = c.a(BaseApplication.appContext, "//tutor/question_detail")
            route.c.putExtra("from_page", "home")
            route.c.putExtra("detail.arg.question", value.quiz)
            route.c.putExtra("key.show.price", true)
            route.c()
        }
    }
}
