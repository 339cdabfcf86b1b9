/*
 * Ties a pulsing CircleAnimView and a lazily built guide bubble to lifecycle events. The animation
 * pauses and resumes with the owner. On resume the bubble may be positioned against its anchor and
 * recorded as shown. On destroy its view and its pending show/hide runnables are removed.
 */
package com.fenrozo.business.home

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.keva.KevaManager
import app.home.recent.GuideBubble
import app.feature.home.recent.GuideBubbleLayoutChangeListener

class CaptureTips : LifecycleObserver {
    var circleAnimView: CircleAnimView? = null
    /**
     * Must be assigned before ON_DESTROY, which reads it unconditionally and would otherwise
     * throw.
     */
    lateinit var floatCaptureTipLazy: Lazy<GuideBubble?>
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Reading value builds the bubble if it was never built, only for it to be torn down.
        val floatCaptureTip = floatCaptureTipLazy.value
        floatCaptureTip?.let {
            // Remove the bubble only while rootLayout is still its parent; with any other parent or none,
            // it is left alone.
            if (floatCaptureTip.contentView.parent == floatCaptureTip.rootLayout) {
                floatCaptureTip.rootLayout.removeView(floatCaptureTip.contentView)
            }
            floatCaptureTip.contentView.removeCallbacks(floatCaptureTip.hideRunnable)
            floatCaptureTip.contentView.removeCallbacks(floatCaptureTip.showRunnable)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        circleAnimView?.pauseAnimation()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val view = circleAnimView ?: return
        view.resumeAnimation()
        if (!shouldShowTip()) return
        floatCaptureTipLazy.value?.let {
            // This returns from onResume itself, because let is inline, so a bubble already on
            // screen is not repositioned or recorded again.
            if (it.contentView.isAttachedToWindow) return
            it.anchorView?.let { anchor ->
                // position the bubble only once the anchor has a valid layout
                if (ViewCompat.isLaidOut(anchor).not()
                    || anchor.isLayoutRequested
                ) {
                    anchor.addOnLayoutChangeListener(GuideBubbleLayoutChangeListener((it)))
                } else it.positionBubble()
            }
            // Recorded even when positioning is still waiting for the anchor's layout listener.
            KevaManager.openRepo(
                it.anchorView.context,
                "default_sp"
            ).putBoolean("capture_tip_window_shown", true)
        }
    }

    private fun shouldShowTip(): Boolean = false
}
