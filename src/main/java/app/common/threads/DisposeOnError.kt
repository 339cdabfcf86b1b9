/*
 * Error callback that disposes the given Disposable unless it is null or already disposed.
 */
package app.common.threads

import io.reactivex.disposables.Disposable

class DisposeOnError(private val disposable: Disposable?) : ((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
