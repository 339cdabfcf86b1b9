package lib.core.startup.task

import lib.core.startup.task.model.TaskInfo

/**
 * Hands the delayed tasks to the dispatcher.
 */
interface TaskCollector {
    fun collectTasks(taskSet: MutableList<TaskInfo>)
}
