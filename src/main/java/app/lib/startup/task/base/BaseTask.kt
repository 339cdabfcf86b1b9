package app.lib.startup.task.base

/**
 * A start-up task: the graph's scheduler (or the feed-show dispatcher) creates it and calls run().
 */
abstract class BaseTask : Runnable {
    abstract override fun run()
}
