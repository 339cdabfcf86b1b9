package app.common.task

/**
 * A named thread for one background task; daemon marks it as not keeping the process alive.
 */
class TaskSubmitter(task: Runnable, name: String, daemon: Boolean) : Thread(task, name) {
    init {
        isDaemon = daemon
    }
}
