package app.ui.mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PresenterScope(owner: MvpOwner) : CoroutineScope {
    /**
     * The owner's context elements override matching keys from Dispatchers.Main, because plus lets the
     * right side win.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main.plus(owner.scopeContext())
}
