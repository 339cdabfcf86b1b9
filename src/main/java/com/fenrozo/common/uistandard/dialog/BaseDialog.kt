/*
 * A dialog that follows the lifecycle of the FragmentActivity found from its context: it observes
 * that lifecycle from show and onCreate, dismisses itself on ON_DESTROY, and stops observing once
 * dismissed. Dismiss listeners from callers are kept in a list, while the dialog's own platform
 * listener slot holds dismissHandler, which fans out to them through onDismissed. Both show and
 * dismiss swallow any exception that the base Dialog throws.
 */
package com.fenrozo.common.uistandard.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ui.bottomsheet.DialogDismissListener
import app.common.util.CommonUtils

open class BaseDialog(context: Context, theme: Int) : Dialog(context, theme), LifecycleObserver {

  companion object {
    const val FLAG_NO_STATUS_BAR = 0b1
  }

  private var flags = 0
  private val dismissListeners = mutableListOf<OnDismissListener>()
  private val dismissHandler = DialogDismissListener(this)

  private var lifecycle: Lifecycle? = null

  init {
    // When no FragmentActivity is found, lifecycle stays null and every lifecycle step below is
    // skipped.
    val activity = CommonUtils.findContextOfType(context, FragmentActivity::class.java)
    lifecycle = activity?.lifecycle
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun lifeCycleToDestroy() {
    // This calls Dialog.dismiss directly, and only when showing, so a hidden dialog is left alone.
    if (isShowing) {
      super.dismiss()
    }
  }

  override fun dismiss() {
    kotlin.runCatching {
      super.dismiss()
    }
  }

  override fun show() {
    // Once the host is DESTROYED nothing is shown and no observer is added.
    if (lifecycle?.currentState == Lifecycle.State.DESTROYED) {
    } else {
      lifecycle?.addObserver(this)
      kotlin.runCatching {
        super.show()
      }
    }
  }

  override fun setOnDismissListener(listener: OnDismissListener?) {
    // Listeners accumulate rather than replace each other, null is ignored, and the same listener
    // added twice is called twice.
    addDismissListener(listener)
  }

  fun addDismissListener(listener: OnDismissListener?) {
    if (listener != null) {
      dismissListeners.add(listener)
    }
  }

  /** Run by dismissHandler: every added listener hears of the dismiss, and the host is no longer followed. */
  internal fun onDismissed(dialog: DialogInterface) {
    lifecycle?.removeObserver(this)
    // Iterating a copy lets a listener add listeners during the callback without a
    // ConcurrentModificationException.
    dismissListeners.toList().forEach { it.onDismiss(dialog) }
  }

  /**
   * Every bit of flag must be set: flags 0b1 with flag 0b1 gives true, and flag 0 is always true.
   */
  protected fun hasFlag(flag: Int) = (flags and flag) == flag

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (hasFlag(FLAG_NO_STATUS_BAR)) {
      window?.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
      )
    }

    lifecycle?.addObserver(this)
    // Calling super here skips the override, so dismissHandler takes the platform slot instead of
    // being added to the list.
    super.setOnDismissListener(dismissHandler)
  }
}
