package app.common.util.homesubmit

import app.common.util.CommonUtils
import app.platform.rpc.ServiceLoader
import app.solution.api.SolutionApi
import com.welsato.h.solution.proto.PB_Solution
import io.reactivex.Observable
/*
 * The RPC services the home, history, submit and photo-search screens reach through CommonUtils.
 */

/** The tutoring service (questions, prices, coupons, upload auth). */
fun CommonUtils.getSolutionService(): SolutionApi = ServiceLoader.getService(SolutionApi::class.java)

fun CommonUtils.solutionApi(): SolutionApi = getSolutionService()

fun CommonUtils.submitQuestion(req: PB_Solution.SubmitQuestionReq): Observable<PB_Solution.SubmitQuestionResp> =
    getSolutionService().submitQuestion(req)
