package app.startup.task.model

/**
 * One node of the start-up task graph: a task (className names a Runnable) or a lifecycle marker
 * (className "init_shceduler_internal_task"). dependencies is the pending list that
 * InitTaskManager.onTaskFinished shortens; started is set when the node has finished. Ordered by
 * priority, highest first, for the ready queues.
 */
class TaskInfo2(
    val name: String,
    val isSync: Boolean,
    val priority: Float,
    val processes: List<String>,
    val dependents: List<String>,
    val declaredDependencies: List<String>,
    val dependencies: MutableList<String>,
    val className: String
) : Comparable<TaskInfo2> {

    /**
     * Run time in ms, -1 until the node has run.
     */
    @Volatile
    var cost: Float = -1f

    @Volatile
    var started: Boolean = false

    val isMarker: Boolean
        get() = className == MARKER_CLASS

    override fun compareTo(other: TaskInfo2): Int = other.priority.compareTo(priority)

    override fun toString(): String = "TaskInfo2($name)"

    companion object {
        const val MARKER_CLASS = "init_shceduler_internal_task"
    }
}
