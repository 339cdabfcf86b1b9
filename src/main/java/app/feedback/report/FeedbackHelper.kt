/*
 * Builds protobuf requests for video actions, item feedback and item actions, and sends them
 * through the library service. Each call runs on the network scheduler and delivers on the main
 * thread. The first two return an Observable mapped to an ApiResult for the caller to subscribe
 * to. sendItemAction subscribes itself, then posts an ITEM_ACTION event and a track event on
 * success. An instance holds the state of one feedback dialog: SubmitAction sets submitting and
 * stores the request's Disposable, the result consumers clear submitting, and the dismiss listener
 * disposes a request still running.
 */
package app.feedback.report

import android.app.Dialog
import a.r.a.track.EventParams
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import app.main.common.event.item.Cmd
import app.main.common.event.item.CmdData
import app.main.common.event.item.CmdEvent
import app.main.common.event.item.ItemActionData
import app.main.common.network.result.ApiResult
import app.common.util.CommonUtils
import app.common.util.homesubmit.getLibraryService
import com.bytedance.common.utility.Logger
import com.welsato.h.feedback.proto.PB_Feedback
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

class FeedbackHelper {

    companion object {

        /**
         * A response succeeds only when baseResp.error.code equals 0; a null baseResp or error
         * gives null, which is not 0, so it counts as a failure. Failures carry the server error
         * object.
         */
        private object VideoActionResponseMapper :
            Function<PB_Feedback.ItemVideoActionResp, ApiResult<Any>> {
            override fun apply(resp: PB_Feedback.ItemVideoActionResp): ApiResult<Any> {
                val errorCode = resp.baseResp?.error?.code
                return if (errorCode == 0) {
                    ApiResult(true, null)
                } else {
                    ApiResult(false, null, resp.baseResp?.error)
                }
            }
        }

        /**
         * Uses the same success test as the video mapper, but a failure carries no error object,
         * so callers cannot tell failure causes apart.
         */
        private object FeedbackResponseMapper :
            Function<PB_Feedback.ItemFeedBackResp, ApiResult<Any>> {
            override fun apply(resp: PB_Feedback.ItemFeedBackResp): ApiResult<Any> {
                val errorCode = resp.baseResp?.error?.code
                return if (errorCode == 0) {
                    ApiResult(true, null)
                } else {
                    ApiResult(false, null)
                }
            }
        }

        /**
         * The actionType is 1 when doAction is true, whatever update is. Otherwise it is 3 when
         * update is true and 2 when it is not. For example, doAction=false with update=true gives
         * 3.
         */
        fun sendVideoAction(
            videoID: String,
            doAction: Boolean,
            update: Boolean,
            subAction: Int?
        ): Observable<ApiResult<Any>> {
            val req = PB_Feedback.ItemVideoActionReq()
            if (doAction) {
                req.actionType = 1
                Logger.d("FeedbackHelper", "do")
            } else {
                if (update) {
                    req.actionType = 3
                    Logger.d("FeedbackHelper", "update")
                } else {
                    req.actionType = 2
                    Logger.d("FeedbackHelper", "undo")
                }
            }
            // A null subAction is sent as 0.
            req.subAction = subAction ?: 0
            req.videoID = videoID
            return CommonUtils.getLibraryService().postVideoAction(req)
                .map(VideoActionResponseMapper)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * The videoFeedBack option value goes into videoFeedBack when isVideoFeedback is true, and
         * into textFeedback otherwise. feedbackType is 2 or 1 to match.
         */
        fun sendItemFeedback(
            itemId: Long,
            isVideoFeedback: Boolean,
            vid: String?,
            videoFeedBack: Int,
            searchId: Long?,
            sourceType: Int,
            feedBackComment: String?,
        ): Observable<ApiResult<Any>> {
            val req = PB_Feedback.ItemFeedBackReq()
            req.itemId = itemId
            req.vid = vid
            // When searchId is null the field is left at its default and never assigned.
            if (searchId != null) {
                req.searchId = searchId
            }
            req.sourceType = sourceType
            val feedback = PB_Feedback.ItemFeedback()
            if (isVideoFeedback) {
                feedback.feedbackType = 2
                feedback.videoFeedBack = videoFeedBack
            } else {
                feedback.feedbackType = 1
                feedback.textFeedback = videoFeedBack
            }
            // The free-text comment is attached only for option value 100. For any other value it
            // is dropped even if the caller passed one.
            if (videoFeedBack == 100) {
                feedback.feedBackComment = feedBackComment
            }
            req.itemFeedBack = feedback
            return CommonUtils.getLibraryService().postItemFeedback(req)
                .map(FeedbackResponseMapper)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * The returned Disposable is the live subscription; disposing it drops the callbacks. On
         * success it posts an ITEM_ACTION event, dispatches a result_comment track event and then
         * calls onSuccess. A non-zero error code and a thrown error both take the same
         * onNetworkError path.
         */
        fun sendItemAction(
            itemID: Long,
            isDo: Boolean,
            isUpdate: Boolean,
            subAction: Int,
            itemType: Int,
            itemIndex: Int,
            logExtra: EventParams,
            trackHandler: TrackHandler?,
            onSuccess: () -> Unit
        ): Disposable {
            val req = PB_Feedback.ItemActionReq()
            var actualSubAction = subAction
            if (isDo) {
                req.actionType = 1
            } else {
                if (isUpdate) {
                    req.actionType = 3
                } else {
                    req.actionType = 2
                    // Only an undo resets actualSubAction to 0. That value goes into the success
                    // event, so listeners see 0 after an undo.
                    actualSubAction = 0
                }
            }
            // The request carries the caller's subAction in every case; actualSubAction is used
            // only for the posted event.
            req.subAction = subAction
            req.itemType = itemType
            req.itemID = itemID
            // Shows the network-error toast and posts an ITEM_ACTION event whose second
            // ItemActionData value is itemIndex, not a sub-action.
            val onNetworkError: () -> Unit = {
                ToastUtils.show(
                    BaseApplication.instance
                        .getString(R.string.status_network_error)
                )
                EventBus.getDefault().post(
                    CmdEvent(
                        Cmd.ITEM_ACTION,
                        CmdData(itemAction = ItemActionData(itemID, itemIndex))
                    )
                )
            }
            return CommonUtils.getLibraryService().postItemAction(req)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<PB_Feedback.ItemActionResp> { response ->
                    val errorCode = response.baseResp?.error?.code
                    if (errorCode == 0) {
                        EventBus.getDefault().post(
                            CmdEvent(
                                Cmd.ITEM_ACTION,
                                CmdData(itemAction = ItemActionData(itemID, actualSubAction))
                            )
                        )
                        val logParams = TrackEvent.of("result_comment")
                        // The type field is "correct" only when subAction is 1. click_type is 1
                        // for a do or an update and 0 for an undo. For example, an undo with
                        // subAction=1 logs "correct" with click_type 0.
                        logParams.addString("type", if (subAction == 1) "correct" else "incorrect")
                        logParams.addInt("click_type", if (isDo || isUpdate) 1 else 0)
                        logParams.addLong("item_id", itemID)
                        // The caller's extra params are merged in after the fixed keys.
                        logParams.params.merge(logExtra)
                        CommonUtils.dispatchEvent(trackHandler, logParams)
                        onSuccess()
                    } else {
                        onNetworkError()
                    }
                }, Consumer<Throwable> { onNetworkError() })
        }
    }

    /**
     * Subscription of the feedback request currently in flight. The dismiss listener disposes it
     * if it has not finished.
     */
    var disposable: Disposable? = null
    /**
     * Dialog that cancel, and a successful submit, dismiss. It is set to null after a successful
     * submit.
     */
    var dialog: Dialog? = null
    /**
     * Guard against double submission. SubmitAction sets it to true, and it is reset to false by
     * either consumer once the request ends.
     */
    var submitting = false
}
