package app.inbox

import android.os.Looper
import backend.waitFor
import app.common.util.solutionService
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import app.service.locator.ServiceLocator
import backend.BackendServer
import com.fenrozo.business.main.init.InitWsTask
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.google.gson.JsonObject
import com.welsato.h.inbox_payload.proto.PB_InboxPayload.InboxPayload
import com.welsato.h.model_solution.proto.Model_Solution.OrderStatusChangeEvent
import com.welsato.h.solution.proto.PB_Solution.PickUpOrderReq
import infra.rpc.RpcSerializers
import infra.rpc.serialize.BytesInput
import lib.core.rpc.serialize.SerializeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** F6: an order's status change reaches the inbox; the start-up connection scans it and hands it to the screens. */
@RunWith(RobolectricTestRunner::class)
class InboxScanTest {

    @Test
    fun pickedUpOrderIsScannedDeliveredAndTheCursorKept() {
        val backend = BackendServer.start()
        backend.store.clear()
        val app = RuntimeEnvironment.getApplication()
        ServiceLoader.init(app, RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())
        val order = JsonObject().apply {
            addProperty("ordid", 41L)
            addProperty("status", 2)
            add("quiz", JsonObject().apply { addProperty("qid", 7L); addProperty("status", 2) })
        }
        backend.store.put("orders", "ordid", order)
        var picked = false
        solutionService.pickUpOrder(PickUpOrderReq().apply { orderId = 41L }).subscribe({ picked = it.baseResp.error.code == 0 }, {})
        waitFor { picked }

        val got = mutableListOf<InboxPayload>()
        val listener = object : InboxListener {
            override fun onPayloads(payloads: ArrayList<InboxPayload>) { got += payloads }
        }
        PersistentConnManager.addListener(listener)
        try {
            InitWsTask().run()
            waitFor { got.isNotEmpty() }
            val payload = got.single()
            assertEquals(65, payload.type)
            assertEquals(1, payload.subType)
            val registry = RpcSerializers.get()
            val event = registry.getFactory(SerializeType.PB)
                .getDeserializer(BytesInput(registry, SerializeType.PB, payload.binaryBody), OrderStatusChangeEvent::class.java)
                .read() as OrderStatusChangeEvent
            assertEquals(7L, event.questionId)
            assertEquals(3, event.destStatus)
            val login = ServiceLocator.getService(ILoginService::class.java)
            waitFor { login.getInboxCursor(app) == payload.index }
            waitFor { backend.store.get("inbox_read_cursor") == payload.index.toString() }

            // a later scan starts after the kept cursor: nothing is handed on twice
            got.clear()
            PersistentConnManager.InboxManager.scan(app)
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(got.isEmpty())
        } finally {
            PersistentConnManager.removeListener(listener)
        }
    }
}
