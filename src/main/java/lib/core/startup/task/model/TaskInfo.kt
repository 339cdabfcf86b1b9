package lib.core.startup.task.model

/**
 * A delayed task: its name and the task.
 */
class TaskInfo(val name: String, val task: Runnable)
