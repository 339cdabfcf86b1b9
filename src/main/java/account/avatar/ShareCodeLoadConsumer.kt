/*
 * On a successful share-content response (baseResp present, error code 0), stores the share code
 * and content version on the profile fragment. Any other response is only logged.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution.GetShareContentResp
import io.reactivex.functions.Consumer

internal class ShareCodeLoadConsumer<T>(
    private val profile: PersonalProfileFragment
) : Consumer<T> {
    override fun accept(t: T) {
        val resp = t as GetShareContentResp
        val baseError = resp.baseResp
        if (baseError != null && baseError.error?.code == 0) {
            Logger.i("PersonalProfile", "loadShareCode success")
            profile.shareCode = resp.shareCode
            // A missing content object stores version 0.
            profile.shareVersion = resp.content?.version ?: 0
        } else {
            Logger.i("PersonalProfile", "loadShareCode failed")
        }
    }
}
