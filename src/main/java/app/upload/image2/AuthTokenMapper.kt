/*
 * Turns an auth response into its token string and stores that string in AuthToken as a side
 * effect. A null auth becomes an empty string.
 */
package app.upload.image2

import com.welsato.h.auth.proto.PB_Auth
import io.reactivex.functions.Function

object AuthTokenMapper : Function<PB_Auth.AuthResp, String> {

    override fun apply(t: PB_Auth.AuthResp): String {
        AuthToken.token = t.auth ?: ""
        return AuthToken.token
    }
}
