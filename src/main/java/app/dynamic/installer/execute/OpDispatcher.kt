/*
 * Builds an OpReducer for a feature request, gives it install handlers chosen by the request's
 * mode, then either queues it or runs it.
 */
package app.dynamic.installer.execute

import app.dynamic.feature.FeatureRequest
import app.dynamic.installer.core.OpExecutors
import app.dynamic.ops.params.RequestParams
import app.install.op.CancelInstallOpHandler
import app.install.op.DeferredInstallOpHandler
import app.install.op.SingleInstallOpHandler
import app.install.op.UninstallOpHandler

internal object OpDispatcher {
    fun dispatch(request: FeatureRequest) {
        val op = OpReducer(RequestParams(request))
        // Mode 1 adds a single install, plus a deferred one when the request sets autoStart. Modes
        // 2 to 4 each reset to one handler. Any other mode adds no handler.
        when (request.mode) {
            3 -> op.reset(UninstallOpHandler())
            4 -> op.reset(CancelInstallOpHandler())
            1 -> {
                op.addOp(SingleInstallOpHandler(), FAIL_FALLBACK)
                if (request.autoStart) {
                    op.addOp(DeferredInstallOpHandler(), FAIL_FALLBACK)
                }
            }

            2 -> op.reset(DeferredInstallOpHandler())
        }

        when {
            // Ops with autoStart set go to the shared OpExecutors instance; the rest have execute
            // called at once.
            op.autoStart -> {
                OpExecutors.getSingleInstance().addOp(op)
            }

            else -> {
                op.execute()
            }
        }
    }
}
