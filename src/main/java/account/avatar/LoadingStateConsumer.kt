/*
 * On receiving a Disposable, turns on the fragment's confirm loading state; the Disposable itself
 * is not used.
 */
package account.avatar

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoadingStateConsumer(private val fragment: PersonalPhotoProcessFragment) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        fragment.setConfirmLoading(true)
    }
}
