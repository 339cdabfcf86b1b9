package app.solution.teacher

import com.bytedance.common.utility.Logger
import com.welsato.h.user.proto.PB_User
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/**
 * The remote profile wins over the locally cached one: the local load still running is stopped and
 * the answer becomes the current user.
 */
class LoadUserResultMapper(private val localLoad: Disposable?, private val userId: Long) :
    Function<PB_User.LoadUserResp, PB_User.LoadUserResp> {
    override fun apply(resp: PB_User.LoadUserResp): PB_User.LoadUserResp {
        localLoad?.dispose()
        Logger.d("account-UserRepository", "initData, remote user loaded, userId: $userId")
        if (resp.baseResp?.error?.code == 0) {
            GradeRepository.updateFrom(resp.userInfo)
        }
        return resp
    }
}
