/*
 * Holds the ops for one install request and runs them in order inside a coroutine. Callers fill
 * the sequences through reset and addOp, then call execute. execute joins the first, middle and
 * last lists, awaits each op's data flow, and gates each op by its deducer against the previous
 * result. When the ops are done it marks the reducer COMPLETE, picks a representative result,
 * sends the scheduler a command chosen from that result, and then fires the end hooks. compareTo
 * orders reducers by request priority.
 */
package app.dynamic.installer.execute

import dynamic.install.DynamicFeatureManager
import dynamic.install.result.InstallResult
import app.install.op.base.OpHandler
import app.dynamic.ops.params.RequestParams
import app.log.executor.LogExecutorDispatcher
import app.log.impl.DebugLogger
import dynamic.workshop.createDataFlow
import dynamic.workshop.logErrorMessage
import dynamic.workshop.logMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * 单个 Request 的资源管理
 */
class OpReducer (
    /**
     *  安装请求参数
     */
    val dfContext: RequestParams
) : Comparable<OpReducer?> {


    /**
     * 执行器是否自启动，默认是 prefetch 属性
     */
    var autoStart = dfContext.request.prefetch

    /**
     * 当前状态   INIT RUNNING COMPLETE
     */
    var state = OpStatus.INIT

    /**
     * 所有待执行的任务
     */
    val doMiddleSequence: MutableList<OpExecutor?> = LinkedList()

    val doFirstSequence: LinkedList<OpExecutor> = LinkedList()

    val doLastSequence: LinkedList<OpExecutor> = LinkedList()

    /**
     * Used by execute: with zero or one executor the deducer is never consulted, so a lone op runs
     * even if its deducer would reject a null result.
     */
    fun hasSingleOp(list: MutableList<OpExecutor?>): Boolean {
        return list.size <= 1
    }


    /**
     * 当前模块是否已经安装
     */
    val isFeatureInstalled: Boolean
        get() = when {
            // True once execute has finished, or when a progress listener is registered under a
            // positive type id for this request's feature name; a null from findTypeId gives
            // false.
            OpStatus.COMPLETE == state -> true
            DynamicFeatureManager.findTypeId(dfContext.request.featureName)
                ?.let {
                    it > 0
                } ?: false -> true
            else -> {
                false
            }
        }

    /**
     * Higher priority sorts first: with this at 1 and other at 5 the result is 4, which places
     * this after other. A null other gives -1, so this sorts ahead of it.
     */
    override fun compareTo(other: OpReducer?): Int {
        return if (other != null) {
            other.dfContext.request.priority - dfContext.request.priority
        } else {
            -1
        }
    }

    override fun toString(): String {
        // With debug logging off, only the default identity string after a brace is returned; with
        // it on, a dump of the feature names and all three sequences replaces it.
        var result = "{" + super.toString()
        if (DebugLogger.enabled) {
            result = StringBuilder().also {
                it.append("DFOpReducer: [\n")
                it.append("installFeatureList: ").append(dfContext.featureNames).append(" \n")
                it.append("doFirstSequence:").append(doFirstSequence).append("; \n")
                it.append("doMiddleSequence:").append(doMiddleSequence).append("; \n")
                it.append("doLastSequence:").append(doLastSequence).append("}]\n")
            }.toString()
        }
        return result
    }

    /**
     * 重置执行序列
     */
    fun reset(opHandler: OpHandler) {
        // Clears all three sequences, so any first or last ops are dropped and only this handler
        // remains, with ALWAYS_EXECUTE.
        doMiddleSequence.clear()
        doFirstSequence.clear()
        doLastSequence.clear()
        addOp(opHandler, ALWAYS_EXECUTE)
    }


    /**
     * 构建安装任务
     */
    fun addOp(opHandler: OpHandler, deducer: OpDeducer) {
        doMiddleSequence.add(OpExecutor(opHandler, deducer))
    }


    private fun notifyOpEnd(result: MutableList<InstallResult?>) {
        if (DebugLogger.enabled) {
            DebugLogger.info("InstallLogTag", "onOpHandleEnd installFeatureList: " + dfContext.featureNames)
            DebugLogger.debug("InstallLogTag", "onOpHandleEnd, reducer:$this")
        }
        // End hooks run the interceptor first and then the global build context, the reverse of
        // the start order in execute.
        dfContext.request.interceptorRef?.get()?.onOpHandleEnd(result)
        DynamicFeatureManager.sBuildContext.onOpHandleEnd(result)
    }

    /**
     * 开始执行该任务
     */
    fun execute(coroutineScope: CoroutineScope =CoroutineScope(LogExecutorDispatcher(dfContext.request.executor)), listener: OpListener? = null): Job {
        state = OpStatus.RUNNING
        if (DebugLogger.enabled) {
            DebugLogger.info("InstallLogTag", "onOpHandleStart installFeatureList: " + dfContext.featureNames)
            DebugLogger.debug("InstallLogTag", "onOpHandleStart, reducer:$this")
        }
        DynamicFeatureManager.sBuildContext.onOpHandleStart()
        dfContext.request.interceptorRef?.get()?.onOpHandleStart()
        // The combined list is built now, so ops added after this call do not join this run.
        val doSequence: MutableList<OpExecutor?> = LinkedList()
        doSequence.addAll(doFirstSequence)
        doSequence.addAll(doMiddleSequence)
        doSequence.addAll(doLastSequence)
        // lastResult changes only when an op actually runs, so after a skipped op the next deducer
        // still sees the earlier result.
        var lastResult: InstallResult? = null
        val resultList: MutableList<InstallResult?> = mutableListOf()
        return coroutineScope.launch {
            if (!hasSingleOp(doSequence)) {
                for (executor in doSequence) {
                    // Example: with ops [A with ALWAYS_EXECUTE, B with FAIL_FALLBACK], B runs only
                    // when A's result is null or unsuccessful.
                    if (executor!!.deducer.matches(lastResult)) {
                        createDataFlow(this, dfContext, executor.opHandler).await().also {
                            lastResult = it
                            resultList.add(it)
                        }
                    }
                }
            } else {
                for (executor in doSequence) {
                    createDataFlow(this, dfContext, executor!!.opHandler).await()
                        .also {
                            lastResult = it
                            resultList.add(it)
                        }
                }
            }
            // From here isFeatureInstalled reports true, whatever the results were.
            state = OpStatus.COMPLETE
            listener?.let {
                // The listener must be an OpScheduler.ListenerImpl; any other OpListener makes
                // this cast throw ClassCastException.
                val scheduler = (listener as OpScheduler.ListenerImpl).scheduler
                // Prefers the first non-pending result, falls back to the first result, and is
                // null when no op ran; every entry must be non-null.
                val resultData = resultList.firstOrNull {
                    !it!!.pending
                } ?: resultList.getOrNull(0)
                if (DebugLogger.enabled) {
                    DebugLogger.debug(
                        "DFWorkShop",
                        "Task Finish\n excutingOp: ${scheduler.executing?.op}\n  resultData: $resultData \n"
                    )
                }
                logMessage("DFWorkShop", "task Finish $resultData")
                // The checks run in this order, so a request whose backgroundRetryIfFail is false
                // gets command 5 whatever its error code. That flag is read from the scheduler's
                // executing op, not from this reducer's request. With no results, resultData is
                // null, so unless that flag is false every test fails and command 2 is sent.
                if (resultData?.success == true) {
                    scheduler.sendCommand(1)
                } else {
                    val failedOp = scheduler.executing
                    if (failedOp?.op?.dfContext?.request?.backgroundRetryIfFail == false) {
                        logErrorMessage("DFWorkShop", "discard op because backgroundRetryIfFail is false")
                        scheduler.sendCommand(5)
                    } else if (resultData?.errorCode == -7) {
                        scheduler.sendCommand(3)
                    } else if (resultData?.needsNetwork == true || resultData?.status == 7) {
                        // resultData is non-null here because one of the two tests above matched
                        // on it; downloads that OpScheduler.isLarge rejects get command 5, smaller
                        // ones command 4.
                        if (OpScheduler.isLarge(resultData!!.bytesToDownload)) {
                            logErrorMessage("DFWorkShop", "exceedSilentInstallThreshold")
                            scheduler.sendCommand(5)
                        } else {
                            scheduler.sendCommand(4)
                        }
                    } else if (resultData?.errorCode == -2) {
                        logErrorMessage("DFWorkShop", "discard op because MODULE_UNAVAILABLE")
                        scheduler.sendCommand(5)
                    } else {
                        logErrorMessage("DFWorkShop", "retry op because FAILED_BY_OTHER_REASONS")
                        scheduler.sendCommand(2)
                    }
                }
            }

            // Runs inside the coroutine after the scheduler command, and also when no listener was
            // given.
            notifyOpEnd(resultList)
        }
    }

}
