/*
 * Gives a presenter a supervisor job that serves as its coroutine context, plus a lazily built
 * PresenterScope over itself, and cancels that job when the observed lifecycle reaches ON_DESTROY.
 */
package com.fenrozo.commonbusiness.context.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.ui.mvp.MvpOwner
import app.ui.mvp.MvpView
import app.ui.mvp.PresenterScope
import kotlinx.coroutines.CoroutineScope

abstract class AbsMvpPresenter<V : MvpView>(view: V) : AbsPresenter<V>(view), MvpOwner {
    /**
     * A supervisor job, so one failing child does not cancel its siblings.
     */
    val scope = kotlinx.coroutines.SupervisorJob()

    override fun scopeContext(): kotlin.coroutines.CoroutineContext = scope

    private val mvpScopeLazy = lazy {
        PresenterScope(this)
    }

    fun getMvpScope(): CoroutineScope {
        return mvpScopeLazy.value
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        scope.cancel()
    }
}
