/*
 * Moves RxJava's standard schedulers and some shared executors onto the app's own AppExecutors
 * pools. Each RxJavaPlugins handler is an ExecutorSelector whose index picks the replacement and
 * ignores the default scheduler it receives. FrameworkConfig gets the io executor directly. Two
 * executor fields of TaskSubmitter are overwritten by reflection, and any failure there is
 * swallowed, so startup continues with TaskSubmitter's own executors.
 */
package com.fenrozo.business.main.init

import app.common.threads.AppExecutors
import app.feature.base.framework.FrameworkConfig
import app.lib.startup.task.base.BaseTask
import app.lib.thread.pool.submit.TaskSubmitter
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import java.lang.reflect.Field

class InitGlobalThreadTask : BaseTask() {
    override fun run() {
        RxJavaPlugins.setIoSchedulerHandler(ExecutorSelector.FIRST)
        RxJavaPlugins.setComputationSchedulerHandler(ExecutorSelector.SECOND)
        RxJavaPlugins.setSingleSchedulerHandler(ExecutorSelector.THIRD)
        RxJavaPlugins.setNewThreadSchedulerHandler(ExecutorSelector.FOURTH)

        FrameworkConfig.ioExecutor = AppExecutors.io
        val i = 0x1 and 0x1
        try {
            // Swap the executors of TaskSubmitter for the app's own pools
            val declaredField: Field = TaskSubmitter::class.java
                .getDeclaredField("CACHED_EXECUTOR")
            // isAccessible lets the write go through even when the field is not public. The null
            // receiver only works for a static field; any other case throws and is caught below.
            declaredField.isAccessible = true
            declaredField[null] = AppExecutors.async
            val declaredField1: Field = TaskSubmitter::class.java
                .getDeclaredField("FIXED_EXECUTOR")
            declaredField1.isAccessible = true
            declaredField1[null] = AppExecutors.background
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Index 0 maps to ioScheduler, 1 (computation) and 3 (new thread) both map to asyncScheduler,
     * and 2 (single) maps to singlescheduledScheduler. Any other index throws
     * NullPointerException, which none of the four companion instances can reach.
     */
    class ExecutorSelector constructor(val index: Int) : Function<Scheduler, Scheduler> {
        companion object {
            val FIRST = ExecutorSelector(0)
            val SECOND = ExecutorSelector(1)
            val THIRD = ExecutorSelector(2)
            val FOURTH = ExecutorSelector(3)
        }

        override fun apply(scheduler: Scheduler): Scheduler {
            return when (index) {
                0 -> {
                    AppExecutors.ioScheduler
                }
                1 -> {
                    AppExecutors.asyncScheduler
                }
                2 -> {
                    AppExecutors.singlescheduledScheduler
                }
                3 -> {
                    AppExecutors.asyncScheduler
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
