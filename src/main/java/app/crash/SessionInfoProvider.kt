/*
 * Gives monitoring the current session ID, read from AppLogListeners.lastSession on every call.
 * a() returns a new empty map each time and b() returns zero.
 */
package app.crash

import app.log.AppLogListeners

class SessionInfoProvider : a.c.c.y.b {

    override fun getSessionId(): String {
        return AppLogListeners.lastSession
    }

    override fun a(): Map<String, String> {
        return LinkedHashMap()
    }

    override fun b(): Long {
        return 0
    }
}
