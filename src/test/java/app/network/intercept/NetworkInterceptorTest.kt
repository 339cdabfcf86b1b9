/*
 * Runs DidWaitInterceptor through RealInterceptorChain.bridge inside an OkHttp client whose last
 * interceptor records each request. It checks that a request to the first host gets device_id and
 * iid from AppLog at the front of its query, with its other parameters and headers kept, and that
 * a request to the other host is left as it was.
 */
package app.network.intercept

import app.crash.DidWaitInterceptor
import com.ss.android.common.applog.AppLog
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkInterceptorTest {

    @Test
    fun primaryHostRequestsGoOutWithTheDeviceIdsFirst() {
        val sent = mutableListOf<Request>()
        // the interceptors run inside the OkHttp client as the network SDK runs them; the last
        // interceptor answers in place of the server
        val client = OkHttpClient.Builder()
            .addInterceptor(RealInterceptorChain.bridge(listOf(DidWaitInterceptor())))
            .addInterceptor { chain ->
                sent.add(chain.request())
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("{}".toResponseBody()).build()
            }
            .build()

        client.newCall(Request.Builder().url("https://api.primary.example/feed?a=1&iid=5")
            .header("X-Keep", "1").build()).execute().close()
        client.newCall(Request.Builder().url("https://api.other.example/feed?a=1").build()).execute().close()

        val primary = sent[0]
        // Names come in first-appearance order, so device_id and iid must lead and the original a
        // must follow.
        assertEquals(listOf("device_id", "iid", "a"), primary.url.queryParameterNames.toList())
        assertEquals(AppLog.getServerDeviceId(), primary.url.queryParameter("device_id"))
        // queryParameter returns the first iid, so AppLog's value sits ahead of the iid=5 the
        // request was built with.
        assertEquals(AppLog.getInstallId(), primary.url.queryParameter("iid"))
        assertEquals("1", primary.header("X-Keep"))
        // other hosts go out as they were asked
        assertEquals("https://api.other.example/feed?a=1", sent[1].url.toString())
        assertNull(sent[1].url.queryParameter("device_id"))
    }
}
