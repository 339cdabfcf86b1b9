/*
 * Starts an image search for an uploaded file id. It runs an item search request and a formula
 * solve request and zips their results into one pair. Before it builds either request, it sets the
 * tracker's stage to Submit and hands the id to the callback.
 */
package app.itemsearch.request

import app.common.util.homesubmit.pbInService
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.photo.search.track.PhotoSearchTracker
import app.submit.ui.UploadMode
import com.welsato.h.formula_handler.proto.PB_Formula.FormulaSolveReq
import com.welsato.h.item.proto.PB_Item
import com.welsato.h.item.proto.PB_Item.SubmitItemSearchReq
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 发起图搜的Observable
 */
class ImageSearchAction(private val callback: (String) -> Unit) :
    Function<String, Observable<*>> {
    override fun apply(fileId: String): Observable<*> {
        val tracker = PhotoSearchTracker.instance
        tracker.reportAlgorithmCheck(fileId)
        tracker.setStage(UploadMode.Submit)
        callback.invoke(fileId)

        val itemSearchService = ItemSearchRepository()
        // This is taken when apply runs, before subscription, and is passed to SubmitHandler
        // together with the repository.
        val startSearchTime = System.currentTimeMillis()

        /* 搜题请求 */
        val submitReq = SubmitItemSearchReq()
        submitReq.imageType = 1
        submitReq.image = fileId
        val itemSearch = CommonUtils.pbInService().submitItemSearch(submitReq)
            .doOnNext(SubmitResultLogger)
            .onErrorResumeNext(LoadErrorMapper as Function<Throwable, Observable<PB_Item.SubmitItemSearchResp>>)
            .flatMap(SubmitHandler(itemSearchService, startSearchTime)) as Observable<ItemSearchState>

        /* 公式求解请求 */
        val formulaService = PhotoSearchTracker.instance
        val formulaReq = FormulaSolveReq()
        formulaReq.paramType = 2
        formulaReq.image = fileId
        val formulaSearch = CommonUtils.pbInService().solveFormula(formulaReq)
            .onErrorResumeNext(ErrorToFailure)
            .map(FormulaSolveMapper(false, fileId))
            .doOnNext(SearchResultConsumer<FormulaResult>(formulaService))
            .onErrorReturn(SearchErrorMapper(formulaService))

        // zip emits a pair only after both requests have produced a value, and subscription
        // happens on the network scheduler.
        return Observable.zip(itemSearch, formulaSearch, ResultPairZipper)
            .subscribeOn(AppExecutors.networkScheduler)
    }
}
