// Stand-in for the account SDK's session event and listener.
package accountsdk.session

class SessionEvent(val type: Int, val message: String?)

interface SessionListener {
    fun onSessionEvent(event: SessionEvent?)
}
