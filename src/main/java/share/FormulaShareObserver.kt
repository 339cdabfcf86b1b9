/*
 * Maps a formula-share response onto the share callback, as success with its url or as failure.
 */
package share

import com.welsato.h.share.proto.PB_Share
import com.fenrozo.commonbusiness.service.share.RequestShareCallback
import io.reactivex.functions.Consumer

class FormulaShareObserver<T>(private val callback: RequestShareCallback) : Consumer<T> {
    override fun accept(t: T) {
        val resp = t as PB_Share.ShareFormulaResp
        // A null error code counts like code 0; any other code, say 5, or a null url calls fail(),
        // so success() only gets a non-null url.
        if (resp.baseResp?.error?.code == null || resp.baseResp?.error?.code == 0) {
            if (resp.url == null) callback.fail()
            else callback.success(resp.url)
        } else callback.fail()
    }
}
