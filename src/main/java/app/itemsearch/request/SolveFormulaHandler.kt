/*
 * Takes the storage key of an uploaded image and starts a formula solve request for it. Everything
 * before the return runs when apply is called, not on subscribe. First the tracker reports the key
 * and moves to the Submit stage, and then onKeyReady gets the key.
 */
package app.itemsearch.request

import app.common.util.homesubmit.getPbInService
import app.common.util.CommonUtils
import app.photo.search.track.PhotoSearchTracker
import app.submit.ui.UploadMode
import app.common.threads.AppExecutors
import com.welsato.h.formula_handler.proto.PB_Formula
import io.reactivex.Observable
import io.reactivex.functions.Function

class SolveFormulaHandler(private val onKeyReady: (tosKey: String) -> Unit) :
    Function<Any, Observable<*>> {
    override fun apply(tosKey: Any): Observable<*> {
        tosKey as String
        val tracker = PhotoSearchTracker.instance
        tracker.reportAlgorithmCheck(tosKey)
        tracker.setStage(UploadMode.Submit)
        onKeyReady.invoke(tosKey)
        return CommonUtils.getPbInService().solveFormula(PB_Formula.FormulaSolveReq().apply {
            paramType = 2
            image = tosKey
        }).onErrorResumeNext(ErrorToFailure)
                .map(
                        FormulaSolveMapper(true, tosKey)
                ).subscribeOn(AppExecutors.networkScheduler)
    }

}
