/*
 * Forwards a lifecycle owner's destroy, pause and resume events to the head view's callback, and
 * does nothing when that callback is null.
 */
package com.fenrozo.business.home.tutoring.head.headview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.home.head.BaseHeadView

class FragmentLifeObserver(private val headView: BaseHeadView)  :
    LifecycleObserver {

    /**
     * These annotated methods run only after this observer is registered with a Lifecycle through
     * addObserver.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        headView.callback?.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        headView.callback?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        headView.callback?.onResume()
    }
}
