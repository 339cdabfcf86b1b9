/*
 * Zero-argument callback that calls the fragment's goBack each time it is invoked.
 */
package account.avatar

import kotlin.jvm.internal.Lambda

class HandlerRefreshLambda(private val fragment: PersonalPhotoProcessFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.goBack()
    }
}
