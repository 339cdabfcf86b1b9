/*
 * Polls the server for the result of an asynchronous item search until it reports a finished
 * status, and wraps failures and overruns in ItemSearchException. loadItemSearch builds the chain.
 * SubmitHandler uses justNull as the head of its concatenation and passes the two settings-derived
 * intervals in. baseResp is shared state that SubmitHandler's synchronous branch writes and
 * SubmitResultMapper reads.
 */
package app.itemsearch.request

import app.common.util.homesubmit.checkSearchStatus
import app.common.util.homesubmit.getPbInService
import app.common.util.CommonUtils
import app.photo.search.track.PhotoSearchTracker
import app.settings.getSubmitSettings
import app.submit.ui.UploadMode
import com.welsato.h.comm_base.proto.PB_Base
import com.welsato.h.item.proto.PB_Item
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ItemSearchRepository {
    var baseResp: PB_Base.BaseResp? = null
    /**
     * Both values are read once per instance; SubmitHandler passes requestTimeoutMs as the delay
     * between polls and retryIntervalMs as the overall wait limit.
     */
    val requestTimeoutMs: Long = getSubmitSettings().submitLoopInterval.toLong()
    val retryIntervalMs: Long = getSubmitSettings().submitTotalInterval.toLong()


    fun justNull(): Observable<ItemSearchLoadResult> {
        return Observable.empty()
    }

    fun isFinished(resp: PB_Item.LoadItemSearchResp): Boolean {
        // Only status 404 or 200 ends polling; a null result counts as unfinished.
        return resp.result?.status == 404 || resp.result?.status == 200
    }

    /*
     * 发送加载结果轮询请求
     */
    fun loadItemSearch(searchId: Long, requestTimeoutMs: Long, retryIntervalMs: Long): Observable<ItemSearchLoadResult> {
        return CommonUtils.getPbInService().loadItemSearch(
                PB_Item.LoadItemSearchReq().apply { this.searchId = searchId })
                .doOnNext(SearchResultLogger)
                .repeatWhen { it.delay(requestTimeoutMs, TimeUnit.MILLISECONDS) }
                .filter { isFinished(it) }
                .takeUntil(Predicate { isFinished(it) })
                .map(ResultMapper)
                .onErrorResumeNext { error: Throwable ->
                    Observable.error(ItemSearchException(3, searchId, error))
                }
                .timeout(
                        retryIntervalMs, TimeUnit.MILLISECONDS,
                        ObservableSource<ItemSearchLoadResult> {
                            PhotoSearchTracker.instance.setStage(UploadMode.Exceed)
                            it.onError(ItemSearchException(4, searchId, TimeoutException()))
                        }
                )
    }


    object SearchResultLogger : Consumer<PB_Item.LoadItemSearchResp> {

        override fun accept(resp: PB_Item.LoadItemSearchResp) {
            CommonUtils.checkSearchStatus(resp.result)
        }

    }

    object ResultMapper : Function<PB_Item.LoadItemSearchResp, ItemSearchLoadResult> {

        override fun apply(resp: PB_Item.LoadItemSearchResp): ItemSearchLoadResult {
            // Polled results are never marked fromCache here.
            return ItemSearchLoadResult(resp, false)
        }
    }
}
