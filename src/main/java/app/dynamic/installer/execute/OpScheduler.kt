/*
 * Runs feature install ops one at a time on a dedicated handler thread and retries the ones that
 * fail. addOp puts an OpReducer into a lock-guarded priority queue and posts a command.
 * handleMessage then drives a three-state machine: IDLE lets tryExecuteNext start the next op,
 * RUNNING watches that op for a timeout or a forced cancel, and PENDING holds off new work until a
 * delayed move-next command arrives. Failure commands park the running op in one of three lists by
 * cause, and delayed or activity-resume commands feed those ops back through addOp.
 */
package app.dynamic.installer.execute

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.log.impl.DebugLogger
import install.graph.DEFAULT_GRAPH
import app.dynamic.installer.core.ActivityLifecycleListener
import app.log.impl.logDebugMessage
import app.log.impl.logErrorMessage
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import dynamic.install.DynamicFeatureManager
import java.util.LinkedList
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class OpScheduler : Handler.Callback, ActivityLifecycleListener {
    /**
     * IDLE lets tryExecuteNext start an op, and RUNNING means executing holds one. PENDING blocks
     * any start until CMD_TRY_MOVE_NEXT_SYNC returns the state to IDLE.
     */
    private enum class WorkState {
        IDLE,
        RUNNING,
        PENDING,
    }

    /**
     * No comparator is given, so OpReducer's own ordering decides the head. The queue is guarded
     * by lock because addOp is public and may be called off the handler thread.
     */
    private val opQueue = PriorityQueue<OpReducer>()
    /**
     * Failed ops return after DEFAULT_GRAPH.shortTimeout, waiting ops after cacheTimeout, and
     * paused ops when an activity resumes. All three lists are touched only from handleMessage.
     */
    private val failedOps = LinkedList<OpReducer>()
    private val waitingOps = LinkedList<OpReducer>()
    private val pausedOps = LinkedList<OpReducer>()
    private val lock = Any()
    /**
     * Passed to every op.execute call so the reducer has a way back to this scheduler.
     */
    private val listener: OpListener = ListenerImpl(this)

    /** The listener an op's reducer reports its end through, back to this scheduler. */
    class ListenerImpl(val scheduler: OpScheduler) : OpListener
    private var handler: Handler? = null
    /**
     * Holds the one started op with its job and start time. tryExecuteNext sets it while IDLE, and
     * moveExecutingTo clears it.
     */
    var executing: RunningOp? = null


    @Volatile
    private var state = WorkState.IDLE
    private fun pollNextOp(): OpReducer? {
        return synchronized(lock) { opQueue.poll() }
    }

    /**
     * Synchronized so two first callers cannot each start a HandlerThread. That thread's looper
     * then handles every command in posting order.
     */
    @Synchronized
    private fun getHandler(): Handler? {
        if (handler == null) {
            var handlerThread = HandlerThread("dynamics_sync_thread")
            handlerThread.start()
            handler = Handler(handlerThread.looper, this)
        }
        return handler
    }

    /**
     * Parks the executing op in destination, or drops it when destination is null, then frees the
     * slot by going IDLE.
     */
    private fun recoverOps(destination: LinkedList<OpReducer>?) {
        moveExecutingTo(destination)
        changeState(WorkState.IDLE)
    }

    /**
     * Posts msgType after delayTime ms. If one is already pending and resetSame is false, the new
     * one is dropped and the earlier deadline stands, so repeated failures do not push a pending
     * retry back.
     */
    private fun sendDelayed(msgType: Int, delayTime: Long, resetSame: Boolean = false) {
        val handler = getHandler()
        //1.已经发过此类型的消息
        //2.且 resetSame: false
        if (handler?.hasMessages(msgType) == true && !resetSame) {
            logDebugMessage(
                TAG, "AlREADY HAS, SO DISCARD sendMessageDelayed msgType: ${commandNames[msgType]}, delayTime: ${delayTime}"
            )
            return
        }
        getHandler()?.removeMessages(msgType)
        getHandler()?.sendEmptyMessageDelayed(msgType, delayTime)
        logDebugMessage(
            TAG,
            "sendMessageDelayed msgType: ${commandNames[msgType]}, delayTime: ${delayTime}",
        )
    }

    fun sendCommand(msgType: Int) {
        getHandler()?.sendEmptyMessage(msgType)
        logDebugMessage(
            TAG,
            "sendMessage msgType: ${commandNames[msgType]}",
        )
    }


    override fun onActivityResumed(activity: Activity?) {
        getHandler()?.sendEmptyMessage(CMD_APP_MAY_ENTER_FOREGROUND_SYNC)
    }

    /**
     * A priority-4 request posts CMD_CANCEL_CURRENT_OP instead of a plain enqueue. That command
     * either cancels the running install session or forces a cancel check.
     */
    fun addOp(op: OpReducer) {
        synchronized(lock) { opQueue.add(op) }
        if (op.dfContext.request.priority == 4) {
            sendCommand(CMD_CANCEL_CURRENT_OP)
        } else {
            sendCommand(CMD_NEW_OP_ENQUEUE)
        }
        if (DebugLogger.enabled) {
            DebugLogger.debug(TAG, "DFWorkShop enqueue $op")
        }
    }

    private fun changeState(nextState: WorkState) {
        logDebugMessage(TAG, "$state moveTo Next State: $nextState")
        state = nextState
    }

    /**
     * A parked op gets allowRetry cleared and the INNER_EXTRA_KEY_IS_RETRY extra set. executing is
     * cleared in every case, even when there is no destination or no op.
     */
    private fun moveExecutingTo(destination: LinkedList<OpReducer>?) {
        val it = this.executing
        if (destination != null && it != null) {
            val op = it.op
            if (op != null) {
                op.dfContext.request.allowRetry = false
                op.dfContext.putExtra("INNER_EXTRA_KEY_IS_RETRY", true)
                destination.add(op)
            }
        }
        executing = null
    }


    /**
     * Runs on the handler thread one command at a time. It always returns true, so Handler treats
     * every message as handled, including unknown types.
     */
    override fun handleMessage(message: Message?): Boolean {
        message?.let {
            logDebugMessage(TAG, "handleMessage msgType: ${commandNames[message.what]}")

        }
        when (message?.what) {
            CMD_NEW_OP_ENQUEUE -> {
                tryExecuteNext(force = false)
            }

            CMD_PRE_TASK_FINISH -> {
                recoverOps(null)
                tryExecuteNext(force = false)
            }
            // Ops parked in pausedOps stay there until CMD_APP_MAY_ENTER_FOREGROUND_SYNC, which
            // only onActivityResumed posts.
            CMD_OP_FAILED_BY_BACKGROUND_RESTRICT -> {
                recoverOps(pausedOps)
                if (DebugLogger.enabled) {
                    DebugLogger.debug(TAG, "DFWorkShop pauseLine[${pausedOps.size}]: \n ${pausedOps}")
                }
                tryExecuteNext(force = false)
            }

            // Drops the op and, if RUNNING, goes PENDING. No new op starts for retryDelayMs (1000
            // ms), until CMD_TRY_MOVE_NEXT_SYNC resets the state to IDLE.
            CMD_OP_DISCARD_SO_MOVE_NEXT -> {
                moveExecutingTo(null)
                if (WorkState.RUNNING == state) {
                    changeState(WorkState.PENDING)
                }
                sendDelayed(
                    CMD_TRY_MOVE_NEXT_SYNC, retryDelayMs
                )
            }

            // The op is parked in failedOps and the slot is freed at once. The retry timer is set
            // only if none is already pending.
            CMD_OP_FAILED_BY_OTHER_REASONS -> {
                recoverOps(failedOps)
                sendDelayed(
                    CMD_FAIL_RETRY_SYNC, DEFAULT_GRAPH.shortTimeout
                )
                if (DebugLogger.enabled) {
                    DebugLogger.debug(TAG, "DFWorkShop failLine[${failedOps.size}]: \n ${failedOps}")
                }
                tryExecuteNext(force = false)
            }

            // The op waits in waitingOps for cacheTimeout, while the queue itself resumes after
            // retryDelayMs through CMD_TRY_MOVE_NEXT_SYNC.
            CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW -> {
                moveExecutingTo(waitingOps)
                if (WorkState.RUNNING == state) {
                    changeState(WorkState.PENDING)
                }
                sendDelayed(
                    CMD_WAIT_RETRY_SYNC, DEFAULT_GRAPH.cacheTimeout
                )
                if (DebugLogger.enabled) {
                    DebugLogger.debug(TAG, "DFWorkShop waitLine[${waitingOps.size}]: \n ${waitingOps}")
                }
                sendDelayed(CMD_TRY_MOVE_NEXT_SYNC, retryDelayMs)
            }

            CMD_WAIT_RETRY_SYNC -> {
                if (DebugLogger.enabled) {
                    DebugLogger.debug(TAG, "DFWorkShop waitLine[${waitingOps.size}]: \n ${waitingOps}")
                }
                // Iterates over a copy so that removing from waitingOps does not break the loop.
                // Each addOp posts its own enqueue command, which is handled after this one.
                LinkedList(waitingOps).forEach {
                    waitingOps.remove(it)
                    addOp(it)
                }
            }

            CMD_FAIL_RETRY_SYNC -> {
                if (DebugLogger.enabled) {
                    DebugLogger.debug(TAG, "DFWorkShop failLine[${failedOps.size}]: \n ${failedOps}")
                }
                LinkedList(failedOps).forEach {
                    failedOps.remove(it)
                    addOp(it)
                }
            }

            CMD_APP_MAY_ENTER_FOREGROUND_SYNC -> {
                if (DebugLogger.enabled) {
                    DebugLogger.debug(TAG, "DFWorkShop pauseLine[${pausedOps.size}]: \n ${pausedOps}")
                }
                LinkedList(pausedOps).forEach {
                    pausedOps.remove(it)
                    addOp(it)
                }
            }

            // Any op still executing is parked in failedOps, then the slot goes IDLE and the next
            // op is polled.
            CMD_TRY_MOVE_NEXT_SYNC -> {
                recoverOps(failedOps)
                tryExecuteNext(force = false)
            }

            // When the running feature's type id is found, its install session is cancelled and
            // handling stops there. With no executing op or no id, tryExecuteNext is forced
            // instead.
            CMD_CANCEL_CURRENT_OP -> {
                val opId = executing?.op?.let { op ->
                    DynamicFeatureManager.findTypeId(op.dfContext.featureName)
                        ?.also { id ->
                            logDebugMessage(
                                TAG, "cancel request ${op.dfContext.featureName}; sessionId: ${id}"
                            )
                            SplitInstallManagerFactory.create(op.dfContext.appContext).cancelInstall(id)
                        }
                }
                if(null != opId){
                    return true
                }
                tryExecuteNext(true)
            }
        }
        return true;
    }

    /**
     * When IDLE, starts the head of the queue. When RUNNING, checks the current op for a timeout
     * or, if force is set, for a cancel. When PENDING, does nothing.
     */
    private fun tryExecuteNext(force: Boolean) {
        logDebugMessage(TAG, "current state : $state")
        when (state) {
            WorkState.IDLE -> {
                pollNextOp()?.let { op ->
                    executing = RunningOp(
                        op, op.execute(listener = listener)
                    )
                    changeState(WorkState.RUNNING)
                    if (DebugLogger.enabled) {
                        DebugLogger.debug(TAG, "DFWorkShop execute next : \n ${executing?.op}")
                    }
                }
            }

            WorkState.RUNNING -> {
                val job = executing?.job
                val timeout = executing?.let {
                    // The op times out when its feature is not installed and more than timeoutMs
                    // has passed. For example, with the 40000 ms default and a start at 0, a check
                    // at 40001 ms fires.
                    !it.op.isFeatureInstalled && ((System.currentTimeMillis() - it.startTime) > it.timeoutMs)
                }
                val cancel = if (force) (executing?.op?.isFeatureInstalled != true) else null
                if (timeout == true || cancel == true) {
                    logErrorMessage(
                        TAG, "cancel op because op job timeout"
                    )
                    if (null != job && !job.isCompleted) {
                        // join suspends, so cancel and join run in a coroutine rather than
                        // blocking the handler thread.
                        GlobalScope.launch { job.cancel(); job.join() }
                        logDebugMessage(
                            TAG, "releaseExecutingOp job is NotCompleted, so cancel it: ${executing?.op}"
                        )
                    }
                    // A zero delay sends the op through CMD_OP_FAILED_BY_OTHER_REASONS, which
                    // parks it in failedOps and frees the slot.
                    sendDelayed(CMD_OP_FAILED_BY_OTHER_REASONS, 0)
                }
            }

            WorkState.PENDING -> {
                logDebugMessage(TAG, "current State is Pending")
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    companion object {
        private const val TAG = "DFWorkShop"
        private val taskTimeout: Long = TimeUnit.MINUTES.toMillis(15)
        private val retryDelayMs: Long = TimeUnit.SECONDS.toMillis(1)
        private val CMD_NEW_OP_ENQUEUE = 0x00
        private val CMD_PRE_TASK_FINISH = 0x01
        private val CMD_OP_FAILED_BY_OTHER_REASONS = 0x02
        private val CMD_OP_FAILED_BY_BACKGROUND_RESTRICT = 0x03
        private val CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW = 0x04
        private val CMD_OP_DISCARD_SO_MOVE_NEXT = 0x05
        private val CMD_PIPELINE_EMPTY = 0x06
        private val CMD_APP_MAY_ENTER_FOREGROUND_SYNC = 0x07
        private val CMD_FAIL_RETRY_SYNC = 0x08
        private val CMD_WAIT_RETRY_SYNC = 0x09
        private val CMD_TRY_MOVE_NEXT_SYNC = 0x0A
        private val CMD_CANCEL_CURRENT_OP = 0x0B

        private val commandNames = mapOf(
            CMD_NEW_OP_ENQUEUE to "CMD_NEW_OP_ENQUEUE",
            CMD_PRE_TASK_FINISH to "CMD_PRE_TASK_FINISH",
            CMD_OP_FAILED_BY_OTHER_REASONS to "CMD_OP_FAILED_BY_OTHER_REASONS",
            CMD_OP_FAILED_BY_BACKGROUND_RESTRICT to "CMD_OP_FAILED_BY_BACKGROUND_RESTRICT",
            CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW to "CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW",
            CMD_OP_DISCARD_SO_MOVE_NEXT to "CMD_OP_DISCARD_SO_MOVE_NEXT",
            CMD_PIPELINE_EMPTY to "CMD_PIPELINE_EMPTY",
            CMD_APP_MAY_ENTER_FOREGROUND_SYNC to "CMD_APP_MAY_ENTER_FOREGROUND_SYNC",
            CMD_FAIL_RETRY_SYNC to "CMD_FAIL_RETRY_SYNC",
            CMD_WAIT_RETRY_SYNC to "CMD_WAIT_RETRY_SYNC",
            CMD_TRY_MOVE_NEXT_SYNC to "CMD_TRY_MOVE_NEXT_SYNC",
            CMD_CANCEL_CURRENT_OP to "CMD_CANCEL_CURRENT_OP",
        )

        // larger than 10 MB
        fun isLarge(size: Long): Boolean {
            // The test is strictly greater than 10485760 bytes: exactly 10485760 is not large,
            // while 10485761 is.
            return size > 10L * 1024 * 1024
        }
    }


}
