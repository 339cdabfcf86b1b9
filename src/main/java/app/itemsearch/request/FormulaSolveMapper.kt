/*
 * Maps a formula solve response to a FormulaResult after reporting the call; the input must be a
 * PB_Formula.FormulaSolveResp, or the cast throws.
 */
package app.itemsearch.request

import app.common.util.CommonUtils
import app.common.threads.GsonUtils
import com.welsato.h.formula_handler.proto.PB_Formula
import com.fenrozo.business.submit.monitor.AiSolveAlgData
import com.fenrozo.business.submit.monitor.AiSolveAlgInput
import io.reactivex.functions.Function
import org.json.JSONObject

class FormulaSolveMapper(private val isBase64: Boolean, private val tosKey: String) : Function<Any, FormulaResult> {
    override fun apply(resp: Any): FormulaResult {
        resp as PB_Formula.FormulaSolveResp

        // Input type is 2 for base64 images and 1 otherwise; Gson serializes the record, with key
        // and full response, and it is sent as an algorithm_client event.
        val monitor = AiSolveAlgData(
            input = AiSolveAlgInput(if (isBase64) 2 else 1, tosKey),
            output = resp
        )
        CommonUtils.trackEvent("algorithm_client", JSONObject(GsonUtils.toJson(monitor)))

        // take(3) keeps the first entries: five formulas give three, two give two, and null stays
        // null.
        return FormulaResult(resp.formulas?.take(3))
    }

}
