/*
 * Sends a share request for one channel and reports the resulting url or a failure through a
 * callback. The params' source type selects one of four request and response pairs, all sent
 * through the same library service, and the item id goes into a different request field for each
 * type. Each request is subscribed on the network scheduler, and a matching observer checks its
 * response on the main thread, so the callback fires there.
 */
package share

import app.common.threads.AppExecutors
import app.share.ShareChannelProvider
import app.common.util.CommonUtils
import app.common.util.homesubmit.getLibraryService
import com.welsato.h.share.proto.PB_Share
import com.fenrozo.commonbusiness.service.share.RequestShareCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class SolutionShareChannelProvider : ShareChannelProvider<ShareParams>() {
    override fun shareViaChannel(t: ShareParams, pbChannel: PB_Share.Channel, requestShareCallback: RequestShareCallback) {
        // DEFAULT and any value not listed below fall to the else branch, which shares a plain
        // solution.
        when (t.fromType) {
            ShareFromType.FROM_EXERCISE_BOOK -> {
                // 刷题
                val req = PB_Share.ShareLibraryReq()
                // The channel is sent as its protobuf enum number.
                req.channel = pbChannel.value
                req.itemId = t.itemId
                // The second consumer turns any stream error, such as a network failure, into
                // fail(), so the callback still hears back when no response arrives.
                CommonUtils.getLibraryService().shareLibrary(req)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LibrarySharedObserver<PB_Share.ShareLibraryResp>(requestShareCallback),
                        Consumer<Throwable> { requestShareCallback.fail() }
                    )
            }

            ShareFromType.FROM_ONLINE_ANSWER_DETAIL -> {
                // 在线答疑
                val req = PB_Share.ShareManualSolveReq()
                req.channel = pbChannel.value
                // Online-answer shares put the item id in solveId rather than itemId.
                req.solveId = t.itemId
                CommonUtils.getLibraryService().shareManualSolve(req)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        OnlineAnswerShareObserver<PB_Share.ShareManualSolveResp>(requestShareCallback),
                        Consumer<Throwable> { requestShareCallback.fail() }
                    )
            }

            ShareFromType.AI_SOLUTION_DETAIL -> {
                // 公式推导
                val req = PB_Share.ShareFormulaReq()
                req.channel = pbChannel.value
                // Formula shares put the item id in formulaId.
                req.formulaId = t.itemId
                CommonUtils.getLibraryService().shareFormula(req)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FormulaShareObserver<PB_Share.ShareFormulaResp>(requestShareCallback),
                        Consumer<Throwable> { requestShareCallback.fail() }
                    )
            }
            else -> {
                // 默认
                val req = PB_Share.ShareSolutionReq()
                req.channel = pbChannel.value
                req.itemId = t.itemId
                CommonUtils.getLibraryService().shareSolution(req)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SolutionShareObserver<PB_Share.ShareSolutionResp>(requestShareCallback),
                        Consumer<Throwable> { requestShareCallback.fail() }
                    )
            }
        }
    }
}
