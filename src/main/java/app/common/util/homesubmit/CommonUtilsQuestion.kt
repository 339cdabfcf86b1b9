package app.common.util.homesubmit

import app.common.util.CommonUtils
import com.welsato.h.solution.proto.PB_Solution
import io.reactivex.Observable

/** One question with its order and answer, from the tutoring service. */
fun CommonUtils.getQuestionDetail(req: PB_Solution.GetQuestionDetailReq): Observable<PB_Solution.GetQuestionDetailResp> =
    getSolutionService().getQuestionDetail(req)
