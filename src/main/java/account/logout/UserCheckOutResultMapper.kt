/*
 * Reads the result field from a UserCheckOutResp and returns it as an untyped Any; the companion
 * holds one shared instance.
 */
package account.logout

import com.welsato.h.user.proto.PB_User.UserCheckOutResp
import io.reactivex.functions.Function

class UserCheckOutResultMapper : Function<UserCheckOutResp, Any> {
    override fun apply(resp: UserCheckOutResp): Any {
        return resp.result
    }

    companion object {
        val instance = UserCheckOutResultMapper()
    }
}
