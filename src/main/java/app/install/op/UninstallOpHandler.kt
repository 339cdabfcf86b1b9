package app.install.op

import a.o.a.b.v.i
import a.o.a.c.a.g.b
import a.o.a.c.a.g.c
import a.o.a.c.a.g.e
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import app.install.op.base.OpHandler
import dynamic.install.model.InstallConfig
import dynamic.install.model.InstallResult
import kotlin.coroutines.Continuation

class UninstallOpHandler : OpHandler() {

    init {
        config = InstallConfig().apply {
            allowed = true
            forceUninstall = true
            priority = 2
        }
    }

    override fun execute(params: RequestParams, continuation: Continuation<InstallResult>) {
        super.execute(params, continuation)
        // Only params.featureName is uninstalled, wrapped in a one-item list. featureNames is not
        // used here.
        val result = i.b(params.appContext).a(listOf(params.featureName))
        // Success and failure both set OpFlags(19) and complete. The failure result also carries
        // the exception.
        result.a(object : c<Void> {
            override fun b(value: Void?) {
                params.putClassName(buildResult(params))
                params.putClassName(OpFlags(19))
                complete(params, continuation)
            }
        })
        result.a(e.a, b { exception ->
            params.putClassName(buildResult(params, exception = exception))
            params.putClassName(OpFlags(19))
            complete(params, continuation)
        })
    }

    override fun toString(): String {
        return "UninstallOpHandler"
    }
}
