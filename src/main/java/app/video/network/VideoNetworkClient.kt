/*
 * Fetches a JSON document for the video engine over HttpURLConnection on a shared cached thread
 * pool. It then hands the listener either the parsed object or an engine Error, on that pool
 * thread. The connection in use is published in a field so that cancel, called from another
 * thread, can disconnect it.
 */
package app.video.network

import com.bytedance.common.utility.Logger
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.utils.Error
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * The video engine's network client: fetches the video model JSON of a video id over HTTP (on its own
 * thread) and hands it, or the error, to the engine.
 */
class VideoNetworkClient : TTVNetClient() {

    @Volatile
    private var connection: HttpURLConnection? = null

    override fun startTask(url: String, headers: Map<String, String>?, listener: CompletionListener) {
        executor.execute {
            // Declared outside the try so finally can disconnect and compare it even when a later
            // step throws.
            var current: HttpURLConnection? = null
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                current = conn
                synchronized(this) { connection = conn }
                conn.connectTimeout = TIMEOUT_MS
                conn.readTimeout = TIMEOUT_MS
                headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                val code = conn.responseCode
                // A status such as 404 reaches the listener as an error carrying that code, and
                // the body is not read.
                if (code !in 200..299) {
                    listener.onCompletion(null, Error("kTTVideoErrorDomainFetchingInfo", code))
                    return@execute
                }
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                listener.onCompletion(JSONObject(body), null)
            } catch (e: Exception) {
                Logger.e(TAG, "fetch video model failed: $url", e)
                // -1 stands for failures with no HTTP status, such as a bad URL, a timeout, an I/O
                // error or a body that is not a JSON object.
                listener.onCompletion(null, Error("kTTVideoErrorDomainFetchingInfo", -1, e.message))
            } finally {
                current?.disconnect()
                // Identity check: a newer task may already have stored its own connection, and
                // that one must stay cancellable.
                synchronized(this) { if (connection === current) connection = null }
            }
        }
    }

    override fun cancel() {
        connection?.disconnect()
    }

    companion object {
        private const val TAG = "VideoNetworkClient"
        private const val TIMEOUT_MS = 15_000
        private val executor = Executors.newCachedThreadPool()
    }
}
