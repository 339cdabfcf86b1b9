package app.upload.image2

import com.welsato.h.auth.proto.PB_Auth
import s0.a.q.e

object AuthTokenMapper : e<PB_Auth.AuthResp, String> {

    override fun a(t: PB_Auth.AuthResp): String {
        // A null auth is cached as an empty string.
        AuthToken.token = t.auth ?: ""
        return AuthToken.token
    }
}
