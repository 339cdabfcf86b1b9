/*
 * Presenter for a no-answer screen that lets the user ask for a question to be solved by hand.
 * onRestore loads the saved search result, and submitQuestion later reads its image and search id.
 * submitQuestion checks network and login, then launches submitManualSolve in the presenter scope.
 * submitManualSolve sends the request, maps the response code to a view message and two analytics
 * reports, and requestManualExplanation separately fetches explanation content for the view. Only
 * onRestore sets searchResult, so a submission made before a restore carries an empty image and
 * search id 0.
 */
package com.fenrozo.business.solution.presenter

import app.support.Compression
import app.common.state.StateBundle
import app.account.ui.LoginRouter
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.common.util.libraryService
import app.search.model.SubmitItemSearch
import app.service.locator.ServiceLocator
import app.solution.noanswer.NoAnswerOnlineAnswerFragment
import a.r.a.track.TrackEvent
import cashier.flow.CashierUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.comm_base.proto.PB_Base.BaseReq
import com.welsato.h.manual_solve.proto.PB_ManualSolve.GetManualSolveExplanationReq
import com.welsato.h.manual_solve.proto.PB_ManualSolve.GetManualSolveExplanationResp
import com.welsato.h.manual_solve.proto.PB_ManualSolve.SubmitManualSolveReq
import com.welsato.h.manual_solve.proto.PB_ManualSolve.SubmitManualSolveResp
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import kotlinx.coroutines.launch
import original.question.SolutionNoAnswerView
import org.json.JSONObject

class SolutionNoAnswerOnlineAnswerPresenter(view: SolutionNoAnswerView) :
    AbsMvpPresenter<SolutionNoAnswerView>(view) {


    var searchResult: SubmitItemSearch? = null
        private set

    fun requestManualExplanation() {
        Logger.i(TAG, "requestManualExplanation, outer")
        // Runs the suspend fetch in the presenter scope, so this method returns before the request
        // finishes.
        getMvpScope().launch {
            Logger.d(TAG, "requestManualExplanation, inner begin")
            fetchManualExplanation()
            Logger.d(TAG, "requestManualExplanation, inner end")
        }
    }


    fun submitQuestion() {
        // With no network, the loading indicator is hidden and nothing is sent.
        if (!Compression.isNetworkAvailable(BaseApplication.appContext)) {
            view.hideLoading()
            return
        }
        // When the user is not logged in, this opens the login screen if an intent can be made,
        // then returns without hiding loading or submitting.
        if (!ServiceLocator.getService(ILoginService::class.java)
                .isLogin(BaseApplication.appContext)
        ) {
            LoginRouter.createLoginIntent(
                BaseApplication.appContext
            )?.open()
            return
        }
        Logger.i(TAG, "submitQuestion, outer")
        getMvpScope().launch {
            Logger.d(TAG, "submitQuestion, inner begin")
            // Missing search data falls back to "" and 0; getTosKey turns "" into "", so the
            // request then carries an empty image.
            val imgUrl = searchResult?.image ?: ""
            val searchId = searchResult?.searchId ?: 0L
            submitManualSolve(imgUrl, searchId)
            Logger.d(TAG, "submitQuestion, inner end")
        }
    }

    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        searchResult =
            bundle.bundle.getParcelable("solution_search_result")
        // The solution preview is shown only when the restored result has an image URL; the local
        // path may still be null.
        searchResult?.image?.let { currentView?.showSolution(it, searchResult?.localImagePath) }
    }

    fun reportManualSolveClick(success: Boolean) {
        val event = TrackEvent.of("manual_solve_click")
        // Missing search data is reported as search id 0 and a null image URL.
        event.addLong("search_id", searchResult?.searchId ?: 0L)
        event.addString("img_url", searchResult?.image)
        event.addInt("is_success", if (success) 1 else 0)
        val user = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
        // Board and class become empty strings when there is no current user or the field is null.
        event.addString("board", user?.stuBoard?.toString() ?: "")
        event.addString("class", user?.stuClass?.toString() ?: "")
        // The event goes out with the view only if the view is a NoAnswerOnlineAnswerFragment;
        // otherwise it goes out with null.
        CommonUtils.dispatchEvent(view as? NoAnswerOnlineAnswerFragment, event)
    }

    // Extracts the TOS object key from an image URL
    fun getTosKey(avatar: String?): String {
        Logger.i(TAG, "getToskey, src avatar: $avatar")
        // Null or empty input yields an empty key.
        if (avatar.isNullOrEmpty()) {
            Logger.d(TAG, "getToskey, result avatar: empty1")
            return ""
        }
        // Input that already starts with tos is taken as a key and returned unchanged.
        if (avatar.startsWith("tos")) {
            Logger.i(TAG, "getToskey, result avatar: $avatar")
            return avatar
        }
        // Input with no tos anywhere yields no key.
        if (!avatar.contains("tos")) {
            Logger.d(TAG, "getToskey, result avatar: empty2")
            return ""
        }
        // Keeps the text from the first tos up to, but not including, the first ~; for example,
        // x/tos-a/b.jpg~small gives tos-a/b.jpg.
        val result =
            "tos${avatar.substringAfter("tos").substringBefore("~")}"
        Logger.i(TAG, "getToskey, result avatar: $result")
        return result
    }

    suspend fun fetchManualExplanation() {
        val req = GetManualSolveExplanationReq()
        req.baseReq = BaseReq()
        val observable =
            CommonUtils.libraryService.getManualSolveExplanation(req)
        val result = CommonUtils.awaitObservable(observable)
        // A failed call shows nothing and passes false. A success with error code 0 passes the
        // response, and any other code passes null with false. If the value is not a
        // GetManualSolveExplanationResp, the view is not updated.
        if (result?.isSuccess == true) {
            val resp = result.value as? GetManualSolveExplanationResp
            resp?.let {
                val isSuccess = resp.baseResp?.error?.code == 0
                view.showExplanation(if (isSuccess) resp else null, isSuccess)
            }
        } else {
            view.showExplanation(null, false)
        }
    }

    /**
     * Success is sent as 1 or 0, and exceed_capacity in the params marks a capacity refusal.
     */
    fun reportSubmitStatus(success: Boolean, exceedCapacity: Boolean) {
        val params = JSONObject()
        params.put("exceed_capacity", if (exceedCapacity) 1 else 0)
        CashierUtils.reportStatus(
            "online_answer_submit_status",
            if (success) 1 else 0,
            params
        )
    }

    suspend fun submitManualSolve(imgUrl: String?, searchId: Long) {
        Logger.i(TAG, "submitQuestion, begin")
        Logger.i(TAG, "submitQuestion, imgUrl: $imgUrl, toskey: ${getTosKey(imgUrl)}")
        val req = SubmitManualSolveReq()
        req.searchId = searchId
        // The request sends only the tos key taken from the image URL, not the full URL.
        req.image = getTosKey(imgUrl)
        val observable =
            CommonUtils.libraryService.submitManualSolve(req)
        val result = CommonUtils.awaitObservable(observable)
        // code and logId are null when the call failed or the value has another type.
        val resp = result?.value as? SubmitManualSolveResp
        val code = resp?.baseResp?.error?.code
        val logId = resp?.baseResp?.logId
        Logger.i(
            TAG,
            "submitQuestion, isSuccess:${result?.isSuccess}, code:$code, logId:$logId "
        )
        if (result?.isSuccess == true) {
            // When the call succeeds but resp is null, no message is shown and no report is sent.
            resp?.let {
                when (code) {
                    // Code 3 is the only case reported with exceed_capacity set to 1.
                    3 -> {
                        view.showError("Sorry you can not submit the question anymore")
                        reportManualSolveClick(false)
                        reportSubmitStatus(false, true)
                    }
                    0 -> {
                        view.showTitle("Successfully submit")
                        reportManualSolveClick(true)
                        reportSubmitStatus(true, false)
                    }
                    else -> {
                        view.showError("Failed to submit")
                        reportManualSolveClick(false)
                        reportSubmitStatus(false, false)
                    }
                }
            }
        } else {
            // A failed call is handled the same as any non-zero code other than 3.
            view.showError("Failed to submit")
            reportManualSolveClick(false)
            reportSubmitStatus(false, false)
        }
        Logger.i(TAG, "submitQuestion, end")
    }

    companion object {
        private const val TAG = "SolutionNoAnswerOnlineAnswerPresenter"
    }
}
