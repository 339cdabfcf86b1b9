// Stand-in for the account SDK's session manager: it tells its listeners of session events (type 2:
// the session expired), which the passport stand-in raises when its host answers "session expired".
package accountsdk.impl

import accountsdk.session.SessionEvent
import accountsdk.session.SessionListener
import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

class SessionManager private constructor() {
    private val listeners = CopyOnWriteArrayList<SessionListener>()

    fun addListener(listener: SessionListener) {
        listeners.addIfAbsent(listener)
    }

    fun dispatch(event: SessionEvent) {
        listeners.forEach { it.onSessionEvent(event) }
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun of(context: Context?) = instance
    }
}
