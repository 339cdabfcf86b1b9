/*
 * Turns a submit response into a stream of ItemSearchState and reports the outcome. A response is
 * accepted only when result is non-null and the error code is 0. Asynchronous results start
 * polling through the repository, and synchronous ones are emitted at once. Any other response
 * becomes an ItemSearchException of type 2 carrying the search id, if there is one.
 */
package app.itemsearch.request

import app.common.util.CommonUtils
import app.photo.search.track.PhotoSearchTracker
import app.submit.ui.UploadMode
import a.r.a.track.TrackEvent
import com.welsato.h.item.proto.PB_Item
import io.reactivex.Observable
import io.reactivex.functions.Function

class SubmitHandler(val repository: ItemSearchRepository, private val startTime: Long) : Function<Any, Observable<*>> {
    override fun apply(resp: Any): Observable<*> {
        resp as PB_Item.SubmitItemSearchResp
        return (resp.takeIf { it.result != null && it.baseResp?.error?.code == 0 }?.let {
            if (it.asyncResult) {
                PhotoSearchTracker.instance.setStage(UploadMode.Load)
                // The empty head completes at once, so concatWith just starts the poll. share lets
                // several subscribers use one poll, and each result becomes a state that carries
                // fromCache as asyncPending.
                repository.justNull().concatWith(
                    repository.loadItemSearch(
                        it.result!!.searchId,
                        repository.requestTimeoutMs,
                        repository.retryIntervalMs
                    )
                ).share().flatMap(SubmitResultMapper(this))
            } else {
                // SubmitResultMapper later reads the baseResp stored here; the polling branch does
                // not set it.
                repository.baseResp = it.baseResp
                Observable.just(ItemSearchState(repository.baseResp, it.result, false))
            }
        } ?: Observable.error(ItemSearchException(2, resp.result?.searchId, null))).also {
            // The response event is built when apply runs, whether or not the returned Observable
            // is subscribed; search_id falls back to an empty string and error_code to -1.
            PhotoSearchTracker.instance.run {
                val event = TrackEvent.create("photo_request_response").apply {
                    addString("search_id", resp.result?.searchId?.toString()
                            ?: "")
                    addInt("is_success", if (resp.result != null && resp.baseResp?.error?.code == 0) 1 else 0)
                    addLong("duration", System.currentTimeMillis() - startTime)
                    addString("error_info", resp.baseResp?.error?.eMessage)
                    addInt("error_code", resp.baseResp?.error?.code ?: -1)
                }
                event.addInt("is_login", isLogin)
                event.addString("request_id", requestId)
                CommonUtils.track(eventHost?.get(), event)
            }
        }
    }

}
