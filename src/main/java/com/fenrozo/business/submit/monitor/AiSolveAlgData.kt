/*
 * Pairs one solve input with its formula-solve response, adding fixed action and event tags and
 * device and user IDs read from AppLog at construction.
 */
package com.fenrozo.business.submit.monitor

import androidx.annotation.Keep
import com.welsato.h.formula_handler.proto.PB_Formula
import com.ss.android.common.applog.AppLog

@Keep
data class AiSolveAlgData(
    val did: String = AppLog.getServerDeviceId(),
    val uid: String = AppLog.getUserId(),
    val action_type: String = "em_ai_solve",
    val event: String = "algorithm_client",
    val input: AiSolveAlgInput,
    val output: PB_Formula.FormulaSolveResp,
)
