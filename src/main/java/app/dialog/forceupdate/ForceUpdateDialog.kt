/*
 * Shows a non-cancelable update prompt with an update button and an optional cancel button. With
 * fullScreen, the content and window fill the screen, and the dialog is shown with the navigation
 * bar hidden. The update button runs the cancelListener passed in, through
 * ForceUpdateClickListener, while the cancel button only dismisses.
 */
package app.dialog.forceupdate

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.common.util.setOnClickListenerSafe
import app.video.dialog.ImmersiveModeListener
import com.ss.android.tutoring.R

class ForceUpdateDialog(context: Context, val cancelListener: View.OnClickListener?, private val fullScreen: Boolean = false, private val hideCancel: Boolean = false) : Dialog(context, R.style.main_ForceUpdateDialogStyle) {

    private lateinit var tvUpdate: TextView
    private lateinit var tvCancel: TextView


    override fun show() {
        if (!fullScreen) {
            super.show()
        } else {
            with(window) {
                if (this == null) {
                    // With no window, a fullScreen dialog is never shown.
                    return
                }
                // Not focusable while showing, so the navigation bar stays hidden
                setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                super.show()
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // The listener is given the window, so it can respond to later changes in system
                // UI visibility.
                decorView.setOnSystemUiVisibilityChangeListener(ImmersiveModeListener(this))
                // Focus is restored only after the navigation bar is hidden, so the dialog can
                // take input again.
                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.main_dialog_force_update, null) as ViewGroup
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT))
        tvUpdate = view.findViewById(R.id.tv_update)
        tvCancel = view.findViewById(R.id.tv_cancel)
        // With hideCancel set, the cancel button is hidden and never gets a click listener.
        if (hideCancel) {
            tvCancel.visibility = View.GONE
        } else {
            tvCancel.setOnClickListenerSafe { dismiss() }
        }
        with(window?.attributes) {
            this?.width = ViewGroup.LayoutParams.MATCH_PARENT
            this?.height = if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            this?.gravity = Gravity.CENTER
        }
        window?.attributes = window?.attributes
        window?.setWindowAnimations(R.style.DialogStyle)
        tvUpdate.setOnClickListenerSafe(ForceUpdateClickListener(this))
        // Back presses and taps outside do not close the dialog, so only the buttons can close it.
        setCancelable(false)
    }

}
