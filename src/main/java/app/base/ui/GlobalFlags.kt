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

    /**
     * The debug-channel check under the names BookListViewModel uses: the same cache as
     * isForeground (checked) and isInitialized (a "local_test" or "automation" channel).
     */
    var debugChecked: Boolean
        get() = isForeground
        set(value) { isForeground = value }

    var debugEnabled: Boolean
        get() = isInitialized
        set(value) { isInitialized = value }
}
