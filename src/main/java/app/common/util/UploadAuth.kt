package app.common.util

import com.welsato.h.auth.proto.PB_Auth
import io.reactivex.Observable

/** The upload credentials for an image upload (solution service's auth/upload call). */
fun requestAuth(request: PB_Auth.AuthReq): Observable<PB_Auth.AuthResp> = getSolutionService().uploadAuth(request)
