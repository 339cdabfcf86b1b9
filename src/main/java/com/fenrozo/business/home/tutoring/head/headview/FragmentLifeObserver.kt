package com.fenrozo.business.home.tutoring.head.headview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.home.head.BaseHeadView

class FragmentLifeObserver(private val headView: BaseHeadView)  :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The context is cleared before the listener's onDestroy runs, so the head view is unbound
        // by the time the listener is told of the destroy.
        headView.bindContext(null)
        headView.lifecycleListener?.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        headView.lifecycleListener?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        headView.lifecycleListener?.onResume()
    }
}
