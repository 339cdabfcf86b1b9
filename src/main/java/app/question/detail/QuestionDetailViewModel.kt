package app.question.detail

import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailReq
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailResp
import com.ss.android.tutoring.R
import p0.o.r
import p0.o.w

class QuestionDetailViewModel: w(){

    var detailResult: r<GetQuestionDetailResp> = r()
    var errorMessage: r<String> = r()

    fun fetchQuestionDetail(quizId: Long): s0.a.o.b {
        val req = GetQuestionDetailReq()
        req.quizId = quizId
        return CommonUtils.getQuestionDetail(req)
                .b(1L)
                .b(AppExecutors.instance.networkScheduler2)
                .a(s0.a.n.a.a_2.a())
                .a ( {
                    // Only an error code of exactly 0 counts as success. A missing baseResp or
                    // error fails the comparison and is reported as a server error.
                    if(it.baseResp?.error?.code == 0) {
                        detailResult.b(it)
                    } else {
                        errorMessage.b(BaseApplication.appContext.getString(R.string.status_server_error))
                    }
                },{
                    // A failure of the request itself, rather than a non-zero code in a reply, is
                    // shown as a network error.
                    errorMessage.b(BaseApplication.appContext.getString(R.string.status_network_error))
                })
    }
}
