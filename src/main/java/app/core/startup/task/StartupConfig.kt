package app.core.startup.task

/**
 * Start-up dispatcher settings: enabled runs the feed-show tasks; allowCoreTimeout reports a
 * dispatcher failure instead of rethrowing it.
 */
class StartupConfig(
    @JvmField var enabled: Boolean = true,
    @JvmField var allowCoreTimeout: Boolean = false
) {
    companion object {
        @JvmStatic
        var config: StartupConfig = StartupConfig()
    }
}
