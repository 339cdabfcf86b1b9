package lib.core.startup.task.model

/**
 * A feed-show task: its name, the process it runs in, the task, whether it runs on the main
 * thread, and its order (lower runs first).
 */
class TaskEntry(
    val name: String,
    val process: String,
    val task: Runnable,
    val mainThread: Boolean,
    val order: Int
)
