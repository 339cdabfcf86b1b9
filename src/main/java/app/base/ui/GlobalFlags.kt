package app.base.ui

/**
 * Volatile, so a write on one thread is seen by readers on other threads.
 */
object GlobalFlags {
    @JvmField @Volatile var isInitialized = false
    @JvmField @Volatile var isForeground = false
    @JvmField @Volatile var isNetworkReady = false
    @JvmField @Volatile var isDebugMode = false
    @JvmField @Volatile var haveChecked = false
    @JvmField @Volatile var isBgInit = false
    @JvmField @Volatile var isServerBoe = false
}
