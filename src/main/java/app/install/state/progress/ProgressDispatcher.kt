package app.install.state.progress

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import dynamic.install.model.callback.ProgressCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * Play Core's one state listener: keeps each session's last state and hands every update to the
 * callback registered for that session id and to the listeners registered as keys of getListeners.
 */
class ProgressDispatcher : SplitInstallStateUpdatedListener {

    /** Session id to the callback that follows that session. */
    val listenerMap: MutableMap<Int, ProgressCallback> = ConcurrentHashMap()

    private val lastStates: MutableMap<Int, SplitInstallSessionState> = ConcurrentHashMap()

    private val stateListeners: MutableMap<SplitInstallStateUpdatedListener, Any> = ConcurrentHashMap()

    fun getListeners(): MutableMap<SplitInstallStateUpdatedListener, Any>? = stateListeners

    /** A session has one callback: a second registration for the same id is refused. */
    fun canRegister(typeId: Int): Boolean = !listenerMap.containsKey(typeId)

    fun lastState(typeId: Int): SplitInstallSessionState? = lastStates[typeId]

    override fun onStateUpdate(state: SplitInstallSessionState) {
        val id = state.sessionId()
        lastStates[id] = state
        listenerMap[id]?.onStatus(state)
        for (listener in stateListeners.keys) {
            listener.onStateUpdate(state)
        }
        if (state.hasTerminalStatus()) {
            listenerMap.remove(id)
        }
    }
}
