/*
 * Acts as a single AppLog config listener and session hook that passes each callback on to every
 * registered listener. Config callbacks go to configListeners and session callbacks go to
 * sessionHooks. Before each dispatch the synchronized list is copied into a local list, and
 * iteration runs over that snapshot rather than the shared list. A listener added during a
 * callback is therefore first called on the next callback. The session string of the latest batch
 * event is also recorded.
 */
package app.log

import com.ss.android.common.applog.AppLog.ConfigUpdateListenerEnhanced
import com.ss.android.common.applog.AppLog.ILogSessionHook
import org.json.JSONObject
import java.util.Collections

/**
 * 用于代理
 */
object AppLogListeners : ConfigUpdateListenerEnhanced, ILogSessionHook {

    /**
     * Filled by addConfigUpdateListener; the synchronized wrapper lets several threads add and
     * copy it.
     */
    private val configListeners = Collections.synchronizedList(mutableListOf<ConfigUpdateListenerEnhanced>())
    private val sessionHooks = Collections.synchronizedList(mutableListOf<ILogSessionHook>())

    override fun onConfigUpdate() {
        // The copy means a listener that registers another during onConfigUpdate does not see it
        // run in this pass.
        mutableListOf<ConfigUpdateListenerEnhanced>().apply {
            addAll(configListeners)
        }.forEach { next ->
            next.onConfigUpdate()
        }
    }

    /**
     * Duplicates are not filtered, so adding one listener twice makes it run twice per callback.
     */
    fun addConfigUpdateListener(configUpdateListener: ConfigUpdateListenerEnhanced) {
        configListeners.add(configUpdateListener)
    }

    override fun onLogSessionStart(nowMs: Long) {
        mutableListOf<ILogSessionHook>().apply {
            addAll(sessionHooks)
        }.forEach { next ->
            next.onLogSessionStart(nowMs)
        }
    }

    override fun onRemoteConfigUpdate(success: Boolean) {
        mutableListOf<ConfigUpdateListenerEnhanced>().apply {
            addAll(configListeners)
        }.forEach { next ->
            next.onRemoteConfigUpdate(success)
        }
    }

    override fun handleConfigUpdate(config: JSONObject) {
        mutableListOf<ConfigUpdateListenerEnhanced>().apply {
            addAll(configListeners)
        }.forEach { next ->
            next.handleConfigUpdate(config)
        }
    }

    /**
     * Session string from the most recent batch event; it stays empty until the first batch.
     */
    var lastSession = ""

    override fun onLogSessionBatchEvent(
        sessionId: Long,
        session: String,
        app_log: JSONObject
    ) {
        mutableListOf<ILogSessionHook>().apply {
            addAll(sessionHooks)
        }.forEach { next ->
            next.onLogSessionBatchEvent(sessionId, session, app_log)
        }
        // Set after all hooks have run, so hooks still see the previous value while they handle
        // this batch.
        lastSession = session
    }

    override fun onLogSessionTerminate(
        sessionId: Long,
        session: String,
        app_log: JSONObject
    ) {
        // Unlike a batch event, terminate leaves lastSession unchanged.
        mutableListOf<ILogSessionHook>().apply {
            addAll(sessionHooks)
        }.forEach { next ->
            next.onLogSessionTerminate(sessionId, session, app_log)
        }
    }
}
