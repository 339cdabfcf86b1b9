package app.startup.task

import app.startup.task.model.TaskInfo2
import java.util.concurrent.ConcurrentHashMap

/**
 * The start-up graph's table, shared by every InitTaskManager: task name -> node.
 */
object TaskCollector {
    @JvmField
    val initTaskIndexs: MutableMap<String, TaskInfo2> = ConcurrentHashMap()
}
