package app.dynamic.installer.core

import app.dynamic.installer.execute.OpScheduler

/** Holds the one op scheduler every queued install request goes through. */
internal object OpExecutors {
    private val scheduler by lazy { OpScheduler() }

    fun getSingleInstance(): OpScheduler = scheduler

    fun lifecycleListener(): ActivityLifecycleListener = scheduler
}
