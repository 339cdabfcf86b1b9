package app.startup.task

import app.core.startup.task.monitor.TaskMonitor
import app.startup.task.log.TaskLog
import app.startup.task.model.TaskInfo2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Drives InitTaskManager's graph through the application's lifecycle. The application calls
 * reach(marker) at each of its lifecycle points (APP_SUPER2ATTACHBASEEND_END at the end of
 * attachBaseContext, APP_SUPER2ONCREATEEND_END at the end of onCreate...): the calling thread runs
 * the ready sync tasks, the workers the async ones, until the marker has finished. A marker later
 * in the lifecycle than the one reached waits for its own reach. A task is created from its class
 * name; one that is not in the app or that throws is reported and counts as finished, so the
 * graph goes on.
 */
object InitScheduler {

    @JvmStatic
    var manager: InitTaskManager = InitTaskManager()
        private set

    private var initialized = false

    /**
     * Lifecycle markers in order, followed from the graph's root.
     */
    private val markerOrder = ArrayList<String>()

    private var reachedIndex = -1

    private val heldMarkers = ArrayList<TaskInfo2>()

    private val running = AtomicInteger(0)

    private val threadCount = AtomicInteger(0)

    private val workers: ExecutorService = Executors.newFixedThreadPool(3) { r ->
        Thread(r, "init-task-" + threadCount.incrementAndGet()).apply { isDaemon = true }
    }

    /**
     * How long reach waits for its marker before it reports the graph stuck and returns.
     */
    @JvmStatic
    var reachTimeoutMs: Long = 30_000L

    /**
     * Names of the tasks run, in the order they finished (markers too).
     */
    @JvmField
    val finishedOrder: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /**
     * Forgets the graph's progress: the next reach starts the graph anew (a new process's start).
     */
    @JvmStatic
    @Synchronized
    fun reset() {
        TaskCollector.initTaskIndexs.clear()
        manager = InitTaskManager()
        initialized = false
        markerOrder.clear()
        reachedIndex = -1
        heldMarkers.clear()
        finishedOrder.clear()
    }

    @JvmStatic
    fun isFinished(name: String): Boolean = manager.tasksById[name]?.started == true

    @JvmStatic
    @Synchronized
    fun reach(marker: String) {
        init()
        val index = markerOrder.indexOf(marker)
        if (index < 0) return
        if (index > reachedIndex) {
            reachedIndex = index
            val allowed = heldMarkers.filter { markerOrder.indexOf(it.name) <= reachedIndex }
            heldMarkers.removeAll(allowed)
            for (task in allowed) manager.syncReadyQueue.add(task)
        }
        val deadline = System.currentTimeMillis() + reachTimeoutMs
        while (!isFinished(marker)) {
            if (System.currentTimeMillis() > deadline) {
                TaskMonitor.tryCatchWithReport(IllegalStateException("start-up graph stuck before $marker"), marker)
                return
            }
            dispatchAsync()
            val task = manager.pollSyncTask(5) ?: continue
            if (task.isMarker && markerOrder.indexOf(task.name) > reachedIndex) {
                heldMarkers.add(task)
                continue
            }
            execute(task)
        }
        dispatchAsync()
    }

    private fun init() {
        if (initialized) return
        initialized = true
        manager.initTasks()
        var current = manager.tasksById.values.firstOrNull { it.isMarker && it.declaredDependencies.isEmpty() }
        while (current != null && current.name !in markerOrder) {
            markerOrder.add(current.name)
            current = current.dependents.mapNotNull { manager.tasksById[it] }.firstOrNull { it.isMarker }
        }
    }

    private fun dispatchAsync() {
        while (true) {
            val task = manager.asyncReadyQueue.poll() ?: return
            running.incrementAndGet()
            workers.execute {
                try {
                    execute(task)
                } finally {
                    running.decrementAndGet()
                }
            }
        }
    }

    private fun execute(task: TaskInfo2) {
        val start = System.nanoTime()
        if (!task.isMarker) {
            try {
                val instance = Class.forName(task.className).getDeclaredConstructor().newInstance()
                (instance as Runnable).run()
            } catch (e: Throwable) {
                TaskMonitor.tryCatchWithReport(e, task.name)
            }
        }
        task.cost = (System.nanoTime() - start) / 1_000_000f
        TaskLog.logger.log("InitScheduler", "finished ${task.name} in ${task.cost}ms")
        finishedOrder.add(task.name)
        manager.onTaskFinished(task)
    }

    /**
     * Waits (up to timeoutMs) until no async task is running; for tests and the start command.
     */
    @JvmStatic
    fun awaitIdle(timeoutMs: Long): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (running.get() > 0 || manager.asyncReadyQueue.isNotEmpty()) {
            if (System.currentTimeMillis() > end) return false
            TimeUnit.MILLISECONDS.sleep(5)
        }
        return true
    }
}
