/*
 * Loads one question's detail and publishes the outcome through two LiveData fields for observers.
 * fetchQuestionDetail sends the request on the network scheduler, switches to the main thread, and
 * sets either detailResult or a localized errorMessage. The caller keeps the returned Disposable
 * and disposes it to stop delivery.
 */
package app.question.detail

import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getQuestionDetail
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailReq
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailResp
import com.ss.android.tutoring.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class QuestionDetailViewModel: ViewModel(){

    var detailResult: MutableLiveData<GetQuestionDetailResp> = MutableLiveData()
    var errorMessage: MutableLiveData<String> = MutableLiveData()

    fun fetchQuestionDetail(quizId: Long): Disposable {
        val req = GetQuestionDetailReq()
        req.quizId = quizId
        // retry(1L) allows one extra attempt after an error, so the network error message appears
        // only after two failed requests.
        return CommonUtils.getQuestionDetail(req)
                .retry(1L)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( {
                    // A null baseResp or error gives null here, not 0, so such a response is
                    // reported as a server error rather than delivered.
                    if(it.baseResp?.error?.code == 0) {
                        detailResult.value = it
                    } else {
                        errorMessage.value = BaseApplication.appContext.getString(R.string.status_server_error)
                    }
                },{
                    errorMessage.value = BaseApplication.appContext.getString(R.string.status_network_error)
                })
    }
}
