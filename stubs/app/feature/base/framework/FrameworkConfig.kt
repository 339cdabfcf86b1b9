// Stand-in for the feature framework library's configuration: the executor its background work
// runs on, which the start-up task sets to the app's io pool.
package app.feature.base.framework

import java.util.concurrent.Executor

object FrameworkConfig {
    @JvmStatic
    var ioExecutor: Executor? = null
}
