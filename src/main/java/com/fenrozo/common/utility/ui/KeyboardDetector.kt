/*
 * Works out the soft keyboard's height on each global layout of the activity's decor view, from
 * the visible window frame, and reports changes to KeyboardListener objects. Construction seeds
 * heights from ViewUtils and the "keyboard.info" repo, observes the activity lifecycle so
 * ON_DESTROY clears the listeners, and attaches the layout listener. Each pass computes a raw
 * height and stores heights over 100 dp as the actual height. It then raises visible heights to at
 * least 240 dp, persists and reports changes, and resizes or notifies ComplainDialog listeners.
 */
package com.fenrozo.common.utility.ui

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Space
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.common.base.utility.view.KeyboardListener
import app.common.base.utility.view.ViewFieldCache
import app.common.base.utility.view.ViewUtils
import app.feedback.complaint.ComplainDialog
import app.feedback.complaint.ScrollToBottomTask
import app.util.DensityUtils
import com.ss.android.tutoring.R
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

class KeyboardDetector(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener, LifecycleObserver {
    /**
     * 240 dp in pixels, rounded; for example, 720 px at density 3.
     */
    private val minKeyboardHeight: Int
    private val visibleFrame = Rect()
    private val rootView: View
    private val activity: FragmentActivity
    private var keyboardVisible = false
    private var listenerAttached = false
    /**
     * Copy-on-write, so each notify loop walks a snapshot and a listener that adds or removes
     * listeners during a callback does not disturb it.
     */
    private val stateListeners =
        CopyOnWriteArrayList<KeyboardListener>()
    /**
     * Last reported clamped height. It is kept when the keyboard hides, so reopening at the same
     * height counts only as a visibility change.
     */
    private var keyboardHeight: Int

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearAllStateListener() {
        stateListeners.clear()
    }

    fun addStateListener(listener: KeyboardListener) {
        stateListeners.add(listener)
    }

    /**
     * isAlive is checked first because a ViewTreeObserver that is no longer alive throws when
     * listeners are added or removed.
     */
    fun removeLayoutListener() {
        listenerAttached = false
        val viewTreeObserver = rootView.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Removing before adding means repeated calls do not leave a second registration.
     */
    fun refreshLayoutListener() {
        listenerAttached = false
        val viewTreeObserver = rootView.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    var lastKeyboardHeight: Int
    /**
     * While this is true, a hide does not reach ComplainDialog listeners; it resets to false once
     * a positive height is measured.
     */
    var hideSuppressed = false
    override fun onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        // A nonzero frame top subtracts at least the status bar height from the root height; a
        // zero top subtracts nothing.
        var visibleTop =
            if (visibleFrame.top != 0) {
                max(visibleFrame.top, DensityUtils.getStatusBarHeight(activity))
            } else {
                0
            }
        val adjustedRootViewHeight: Int = rootView.height - visibleTop
        var stableInsetBottom = 0

        // Reads the hidden View.mAttachInfo.mStableInsets bottom inset via reflection
        try {
            // The Field objects are cached in ViewFieldCache so the lookup runs once. Any
            // exception, such as a missing field or a value that is not a Rect, leaves the inset
            // at 0.
            if (ViewFieldCache.attachInfoField == null) {
                ViewFieldCache.attachInfoField = View::class.java.getDeclaredField("mAttachInfo")
                ViewFieldCache.attachInfoField?.isAccessible = true
            }
            val attachInfo = ViewFieldCache.attachInfoField?.get(rootView)
            if (attachInfo != null) {
                if (ViewFieldCache.stableInsetsField == null) {
                    ViewFieldCache.stableInsetsField =
                        attachInfo.javaClass.getDeclaredField("mStableInsets")
                    ViewFieldCache.stableInsetsField?.isAccessible = true
                }
                val stableInsets = ViewFieldCache.stableInsetsField?.get(attachInfo)
                stableInsetBottom = (stableInsets as Rect).bottom
            }
        } catch (e: Exception) {
            stableInsetBottom = 0
        }
        // Example: a root of 2400 with a top of 80 gives 2320. With a 120 px stable bottom inset,
        // a 2200 px visible frame yields 0, which is treated as hidden, and a 1420 px frame yields
        // 780.
        var newKeyboardHeight = adjustedRootViewHeight - stableInsetBottom - visibleFrame.height()
        val buaji = newKeyboardHeight > 0
        if (buaji) {
            hideSuppressed = false
        }
        // 100 dp in pixels, rounded. This stores the unclamped height; smaller positive heights
        // still count as visible but are not stored.
        if (newKeyboardHeight > (BaseApplication.instance.resources.displayMetrics.density * 100 + 0.5f).toInt()
            && lastKeyboardHeight != newKeyboardHeight
        ) {
            lastKeyboardHeight = newKeyboardHeight
            if (ViewUtils.actualKeyboardHeight != newKeyboardHeight) {
                run {
                    val kv = KevaManager.openRepo(activity, "keyboard.info")
                    kv.putInt(
                        "sp.key.keyboard.actualheight",
                        newKeyboardHeight
                    )
                }
                ViewUtils.actualKeyboardHeight = newKeyboardHeight
            }
        }
        if (buaji) {
            // At density 3, a measured 600 px becomes 720, while 900 px is kept.
            newKeyboardHeight = max(newKeyboardHeight, minKeyboardHeight)
        }
        // A height change counts only while visible; hiding shows up as a visibility change.
        val heightChanged = keyboardHeight != newKeyboardHeight && buaji
        val visibilityChanged = keyboardVisible != buaji
        if (heightChanged) {
            val previousKeyboardHeight = keyboardHeight
            keyboardHeight = newKeyboardHeight
            if (ViewUtils.keyboardHeight != keyboardHeight) {
                val kv = KevaManager.openRepo(activity, "keyboard.info")
                kv.putInt("sp.key.keyboard.height", keyboardHeight)
                // The stored maximum is the largest of the converted 275 dp, the previous stored
                // value (275 if absent) and the new height, so it never decreases.
                kv.putInt(
                    "sp.key.keyboard.maxheight",
                    max(
                        max(
                            ViewUtils.dpToPx(activity, 275),
                            KevaManager.openRepo(activity, "keyboard.info")
                                .getInt("sp.key.keyboard.maxheight", 275)
                        ),
                        keyboardHeight
                    )
                )
                ViewUtils.keyboardHeight = keyboardHeight
            }
            for (listener in stateListeners) {
                listener.onKeyboardChanged(previousKeyboardHeight, newKeyboardHeight)
            }
        }
        if (heightChanged || visibilityChanged) {
            this.keyboardVisible = buaji
            // Shows always reach ComplainDialog listeners, while hides reach them only when
            // hideSuppressed is false; other listener types are skipped here.
            if (buaji || !this.hideSuppressed) {
                for (listener in stateListeners) {
                    val dialog = listener as? ComplainDialog ?: continue
                    if (buaji) {
                        // The dialog's Space gets the clamped height and is relaid out, and the
                        // scroll task is posted to the view's queue behind that request.
                        dialog.findViewById<Space>(R.id.space).layoutParams.height = keyboardHeight
                        dialog.findViewById<Space>(R.id.space).requestLayout()
                        dialog.findViewById<Space>(R.id.space).post(ScrollToBottomTask(dialog))
                    } else {
                        dialog.onKeyboardHidden()
                    }
                }
            }
            if (!buaji && listenerAttached) {
                removeLayoutListener()
            }
        }
    }

    init {
        // Throws ClassCastException unless the activity is a FragmentActivity.
        this.activity = activity as FragmentActivity
        this.keyboardHeight = ViewUtils.getDefaultKeyboardHeight(BaseApplication.instance)
        val context: Context = BaseApplication.instance
        // The actual height comes from ViewUtils, else the stored actual-height key, else the
        // default, with 0 meaning unset at each step.
        if (ViewUtils.actualKeyboardHeight == 0) {
            run {
                val kv = KevaManager.openRepo(context, "keyboard.info")
                ViewUtils.actualKeyboardHeight =
                    kv.getInt("sp.key.keyboard.actualheight", 0)
            }
        }
        if (ViewUtils.actualKeyboardHeight == 0) {
            ViewUtils.actualKeyboardHeight =
                ViewUtils.getDefaultKeyboardHeight(
                    context
                )
        }
        lastKeyboardHeight = ViewUtils.actualKeyboardHeight
        rootView = this.activity.window.decorView
        minKeyboardHeight = (BaseApplication.instance.resources.displayMetrics.density * 240 + 0.5f).toInt()
        // refreshLayoutListener runs last, so the listener sees fully initialised fields from the
        // first layout pass.
        this.activity.lifecycle.addObserver(this)
        refreshLayoutListener()
    }
}
