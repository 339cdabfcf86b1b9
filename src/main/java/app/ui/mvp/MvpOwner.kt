package app.ui.mvp

import kotlin.coroutines.CoroutineContext

/**
 * What a PresenterScope runs under: the owner's own context (its job), added to the main dispatcher.
 */
interface MvpOwner {
    fun scopeContext(): CoroutineContext
}
