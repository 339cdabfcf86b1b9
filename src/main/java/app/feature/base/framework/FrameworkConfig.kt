package app.feature.base.framework

import java.util.concurrent.Executor

/**
 * The framework's shared settings: the executor its background (io) work runs on, which the
 * start-up sets to the app's io pool.
 */
object FrameworkConfig {
    @JvmStatic
    @Volatile
    var ioExecutor: Executor? = null
}
