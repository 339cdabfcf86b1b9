package app.ui.mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import t.a.o0_2

class PresenterScope(owner: MvpOwner) : CoroutineScope {
    /**
     * The owner's context elements override matching keys from o0_2.a(), because plus lets the
     * right side win.
     */
    override val coroutineContext: CoroutineContext = o0_2.a().plus(owner.scopeContext())
}
