package lib.core.startup.task

import lib.core.startup.task.model.TaskEntry

/**
 * Hands the feed-show tasks (run after the first screen shows) to the dispatcher.
 */
interface FeedTaskCollector {
    fun collectTasks(taskSet: MutableList<TaskEntry>)
}
