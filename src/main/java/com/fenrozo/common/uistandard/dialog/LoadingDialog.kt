/*
 * A small centred loading dialog sized to its content, which a touch outside cannot close. Its
 * CommonLoadingView is set to loading when the dialog is created and again each time the window is
 * attached.
 */
package com.fenrozo.common.uistandard.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

class LoadingDialog(context: Context) : BaseDialog(context, 0) {

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Runs on every attach, so a dialog shown again after a dismiss starts loading again.
    findViewById<CommonLoadingView>(R.id.loading_view)?.setLoading(true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.ui_standard_layout_loading_dialog)
    setCanceledOnTouchOutside(false)
    val window = window
    if (window != null) {
      window.setGravity(Gravity.CENTER)
      // Width and height are both WRAP_CONTENT, so the window is as large as the layout.
      val lp = window.attributes
      lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
      lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
      window.attributes = lp
    }
    findViewById<CommonLoadingView>(R.id.loading_view)?.setLoading(true)
  }
}
