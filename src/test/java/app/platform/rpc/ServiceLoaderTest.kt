/*
 * Starts a local BackendServer, initialises ServiceLoader with a configured base URL and calls a
 * small annotated interface obtained from ServiceLoader.getService. It checks that calls reach the
 * local server, that its JSON answer fills the response fields, and that an error status fails the
 * call.
 */
package app.platform.rpc

import a.c.u.p.g
import a.c.u.p.k
import backend.BackendServer
import com.google.gson.JsonObject
import io.reactivex.Observable
import lib.core.rpc.serialize.SerializeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceLoaderTest {

    class EchoReq {
        @JvmField var name: String? = null
    }

    class EchoResp {
        @JvmField var greeting: String? = null
        @JvmField var count: Int = 0
    }

    interface EchoApi {
        @g("\$POST /h_test/echo")
        @k(SerializeType.PB)
        fun echo(request: EchoReq): Observable<EchoResp>
    }

    @Test
    fun callReachesTheBackEndNamedBySettingAndReadsItsAnswer() {
        val backend = BackendServer.start()
        // The handler stores each request before answering, so count is the number of calls so
        // far: 1, then 2.
        backend.handle("/h_test/echo") { request, store ->
            store.add("echo", request)
            JsonObject().apply {
                addProperty("greeting", "hello " + request.get("name").asString)
                addProperty("count", store.list("echo").size)
            }
        }
        val config = RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build()
        ServiceLoader.init(RuntimeEnvironment.getApplication(), config)
        // the URL the code names stays the default; the setting points calls at the stand-in
        assertEquals("https://api.appservice.example/", ServiceLoader.instance.config.baseUrl)
        // config keeps the URL it was built with, while baseUrl() answers with the running
        // server's URL.
        assertEquals(backend.url(), ServiceLoader.instance.baseUrl())

        val api = ServiceLoader.getService(EchoApi::class.java)
        val first = api.echo(EchoReq().apply { name = "ann" }).blockingFirst()
        val second = api.echo(EchoReq().apply { name = "bob" }).blockingFirst()

        assertEquals("hello ann", first.greeting)
        assertEquals(1, first.count)
        assertEquals(2, second.count)
        // an error status fails the call
        backend.handle("/h_test/echo") { _, _ -> throw BackendServer.HttpError(404, "gone") }
        assertTrue(runCatching { api.echo(EchoReq()).blockingFirst() }.isFailure)
    }
}
