/*
 * Gives dialog fragments a window anchored to the bottom and as wide as the screen. The subclass
 * supplies only the layout, which is inflated as the dialog's content, and the window is placed
 * once the dialog starts.
 */
package app.ui.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A dialog that rises from the bottom of the screen over the whole width, showing getLayoutId().
 */
abstract class BaseBottomSheetDialog(private val cancelOnTouchOutside: Boolean) : DialogFragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Cancelling on an outside touch is set on the dialog itself, from the constructor's flag.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setCanceledOnTouchOutside(cancelOnTouchOutside) }

    /**
     * The window is placed after super.onStart has run; a fragment without a dialog skips this.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
