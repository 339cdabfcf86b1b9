package app.inbox

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.common.threads.AppExecutors
import app.inbox.api.InboxApi
import app.platform.rpc.ServiceLoader
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.welsato.h.inbox.proto.PB_Inbox
import com.welsato.h.inbox_payload.proto.PB_InboxPayload.InboxPayload
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The long-lived push connection (frontier websocket) and the inbox messages it brings. init keeps
 * the session and the connection's URL; each message that arrives (receive) is cached by its index
 * and handed to the registered listeners on the main thread, until a listener that has handled it
 * removes it from the cache. The push service itself is not reachable here: no socket is opened,
 * so messages come through receive and through the inbox scan (InboxApi), which init and each
 * newly registered screen start.
 */
object PersistentConnManager {

    private const val TAG = "PersistentConnManager"

    @Volatile
    var sessionId: String? = null
        private set

    @Volatile
    var url: String? = null
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context, sessionId: String?, url: String) {
        this.sessionId = sessionId
        this.url = url
        Logger.d(TAG, "init url=$url")
        InboxManager.scan(context)
    }

    /**
     * Messages that arrived on the connection.
     */
    fun receive(payloads: List<InboxPayload>) {
        InboxManager.receive(payloads)
    }

    fun addListener(listener: InboxListener) = InboxManager.addListener(listener)

    fun removeListener(listener: InboxListener) = InboxManager.removeListener(listener)

    fun removeCachedPayload(index: Long) = InboxManager.removeCachedPayload(index)

    /**
     * The inbox: cached messages and the screens listening for them.
     */
    object InboxManager {
        private val listeners = CopyOnWriteArrayList<InboxListener>()
        private val cache = LinkedHashMap<Long, InboxPayload>()
        @Volatile
        private var scanContext: Context? = null
        @Volatile
        private var scanning = false

        /**
         * Asks the inbox for the messages after the read cursor the login service keeps, hands
         * them to the listeners, then uploads and keeps the new cursor. One scan at a time.
         */
        fun scan(context: Context) {
            scanContext = context.applicationContext ?: context
            if (scanning) return
            scanning = true
            val loginService = ServiceLocator.getService(ILoginService::class.java)
            val req = PB_Inbox.ScanInboxReq().apply {
                cursor = loginService.getInboxCursor(context) ?: -1L
                count = 50
            }
            try {
                ServiceLoader.getService(InboxApi::class.java).scanInbox(req)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .subscribe({ resp ->
                        val payloads = resp.payloads.orEmpty()
                        if (resp.baseResp?.error?.code == 0 && payloads.isNotEmpty()) {
                            receive(payloads)
                            loginService.setInboxCursor(context, resp.cursor)
                            ServiceLoader.getService(InboxApi::class.java)
                                .uploadReadCursor(PB_Inbox.UploadReadCursorReq().apply { cursor = resp.cursor })
                                .subscribe({}, { Logger.w(TAG, "read cursor: $it") })
                        }
                        scanning = false
                    }, {
                        Logger.w(TAG, "scan: $it")
                        scanning = false
                    })
            } catch (e: Exception) {
                Logger.w(TAG, "scan: $e")
                scanning = false
            }
        }

        fun addListener(listener: InboxListener) {
            if (listener !in listeners) listeners.add(listener)
            scanContext?.let { scan(it) }
        }

        fun removeListener(listener: InboxListener) {
            listeners.remove(listener)
        }

        fun removeCachedPayload(index: Long) {
            synchronized(cache) { cache.remove(index) }
        }

        /**
         * Hands the messages still cached to the listeners again.
         */
        fun consumeCachedPayloads() {
            val cached = synchronized(cache) { ArrayList(cache.values) }
            if (cached.isNotEmpty()) dispatch(cached)
        }

        internal fun receive(payloads: List<InboxPayload>) {
            synchronized(cache) { payloads.forEach { cache[it.index] = it } }
            dispatch(ArrayList(payloads))
        }

        private fun dispatch(payloads: ArrayList<InboxPayload>) {
            val deliver = Runnable { listeners.forEach { it.onPayloads(payloads) } }
            if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else mainHandler.post(deliver)
        }
    }
}
