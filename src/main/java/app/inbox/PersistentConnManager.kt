package app.inbox

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.Logger
import com.welsato.h.inbox_payload.proto.PB_InboxPayload.InboxPayload
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The long-lived push connection (frontier websocket) and the inbox messages it brings. init keeps
 * the session and the connection's URL; each message that arrives (receive) is cached by its index
 * and handed to the registered listeners on the main thread, until a listener that has handled it
 * removes it from the cache. The push service itself is not reachable here: no socket is opened,
 * so messages come only through receive.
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

        fun addListener(listener: InboxListener) {
            if (listener !in listeners) listeners.add(listener)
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
