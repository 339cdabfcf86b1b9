package app.common.util

import android.content.Context
import app.platform.rpc.ServiceLoader
import app.solution.api.SolutionApi
import com.fenrozo.commonbusiness.service.submit.ISubmitService

/*
 * Service shortcuts the home and submit screens call as top-level functions.
 */

/** The tutoring service (questions, prices, coupons). */
val solutionService: SolutionApi
    get() = ServiceLoader.getService(SolutionApi::class.java)

/** Opens the ask-a-teacher screen. */
fun ISubmitService.startSubmit(context: Context, bitmapAbsPath: String, contentString: String, fromPage: String, solveMethod: Int?) =
    startSubmitActivity(context, bitmapAbsPath, contentString, fromPage, solveMethod, null)
