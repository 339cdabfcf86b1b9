// Stand-in for the account SDK's account event call (e.g. "user_logout"): it posts the event to the
// passport host (the back-end stand-in) and hands the answer to the callback on the main thread.
package accountsdk

import accountsdk.session.callback.ResponseCallback
import accountsdk.session.callback.SuccessResponse
import android.content.Context
import app.network.result.ApiResponse
import app.sdk.passport.account.impl.PassportClient

object EventReporter {
    class Request(private val run: () -> Unit) {
        fun send() = run()
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : SuccessResponse> report(context: Context, event: String, extra: Map<String, String>?, callback: ResponseCallback<T>?) =
        Request {
            PassportClient.post("/passport/user/$event/", extra ?: emptyMap()) { answer ->
                val ok = PassportClient.isSuccess(answer)
                if (ok && event == "user_logout") PassportClient.sessionKey = ""
                callback?.onResponse(ApiResponse(ok, PassportClient.errorCode(answer), PassportClient.description(answer)) as T)
            }
        }
}
