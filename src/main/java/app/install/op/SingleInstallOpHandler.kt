/*
 * Single-install handler whose mutable sessionId is set by SessionIdCallback and read by
 * SingleInstallCallback.
 */
package app.install.op

import app.install.op.base.OpHandlerBase

open class SingleInstallOpHandler : OpHandlerBase() {

    var sessionId: Int? = null

    override fun toString(): String {
        return "SingleInstallOpHandler"
    }
}
