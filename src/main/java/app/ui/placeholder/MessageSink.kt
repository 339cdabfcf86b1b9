/*
 * Lets UI code report an error or a message without knowing the screen behind it.
 */
package app.ui.placeholder

interface MessageSink {
    fun showError(errorMsg: String)
    fun showMessage(msg: String)
}
