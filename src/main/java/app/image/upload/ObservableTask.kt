/*
 * Base class for deferred work: execute runs the task, and observe exposes its result as an RxJava
 * Observable.
 */
package app.image.upload

import io.reactivex.Observable

/**
 * 可延迟执行的任务, 结果通过Observable提供
 */
abstract class ObservableTask<T>(val delayMillis: Long) {
    var ready: Boolean = false
    abstract fun execute()
    abstract fun observe(): Observable<T>
}
