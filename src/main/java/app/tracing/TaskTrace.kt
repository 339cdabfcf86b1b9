/*
 * Gathers named timings in a list that tolerates concurrent adds; task-start entries get a Main:
 * or Async: prefix.
 */
package app.tracing

import java.util.concurrent.CopyOnWriteArrayList

import app.startup.task.model.TaskInfo2

object TaskTrace {

    val records = CopyOnWriteArrayList<Pair<String, Long>>()

    var startTime = -1L

    fun addRecord(name: String, time: Long) {
        records.add(Pair(name, time))
    }

    fun logTaskStart(taskInfo: TaskInfo2, isMain: Boolean) {
        // While startTime keeps its default -1, task starts are dropped.
        if (startTime < 0) return
        addRecord(
            name = if (isMain) "Main:" + taskInfo.name + "_TASKSTART" else "Async:" + taskInfo.name + "_TASKSTART",
            time = System.currentTimeMillis() - startTime
        )
    }

    /**
     * Records time as given, without subtracting startTime or checking it.
     */
    fun logNamedTaskStart(name: String, time: Long, isMain: Boolean) {
        addRecord(
            name = if (isMain) "Main:$name" else "Async:$name",
            time = time
        )
    }

}
