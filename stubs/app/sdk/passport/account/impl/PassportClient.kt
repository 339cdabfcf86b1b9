// Stand-in for the passport (account) SDK's network layer: JSON posts to the passport host on a worker
// thread, answers handed back on the main thread. The host is a setting (system property
// "app.backend.url", which the back-end stand-in sets, else the passport host the SDK names).
package app.sdk.passport.account.impl

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

object PassportClient {
    const val SESSION_EXPIRED = 105
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "passport").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    private const val DEFAULT_HOST = "https://passport.example/"

    /** Read at each call, so a back end started later is still found. */
    val baseUrl: String
        get() = System.getProperty("app.backend.url") ?: DEFAULT_HOST

    /** Session key of the signed-in user, sent along as the passport does with its cookie. */
    var sessionKey: String = ""

    /** Posts [form] to [path]; [done] gets the answer's JSON (or null when the host can't be reached) on the main thread. */
    fun post(path: String, form: Map<String, String?>, done: (JSONObject?) -> Unit) {
        worker.execute {
            val answer = try {
                val conn = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                if (sessionKey.isNotEmpty()) conn.setRequestProperty("Cookie", "sessionid=$sessionKey")
                val body = JSONObject().apply { form.forEach { (k, v) -> if (v != null) put(k, v) } }.toString()
                conn.outputStream.use { it.write(body.toByteArray()) }
                val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
                val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
                conn.disconnect()
                JSONObject(text)
            } catch (e: Exception) {
                null
            }
            main.post {
                // The passport's "session expired" answer (error 105) becomes a session event of type 2.
                if (errorCode(answer) == SESSION_EXPIRED) {
                    accountsdk.impl.SessionManager.of(null).dispatch(accountsdk.session.SessionEvent(2, description(answer)))
                }
                done(answer)
            }
        }
    }

    /** The passport's error answer: {"message":"error","data":{"error_code":N,"description":"..."}}. */
    fun errorCode(answer: JSONObject?): Int =
        if (answer == null) -1 else answer.optJSONObject("data")?.optInt("error_code", 0) ?: 0

    fun isSuccess(answer: JSONObject?): Boolean = answer != null && answer.optString("message") == "success"

    fun description(answer: JSONObject?): String? =
        answer?.optJSONObject("data")?.optString("description")?.takeIf { it.isNotEmpty() }
}
