package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/** Window and keyboard helpers of the account pages. */
object ViewUtils {
    /** Gives the window back the system's screen brightness. */
    @JvmStatic
    fun restoreBrightness(activity: Activity?) {
        val window = activity?.window ?: return
        val params = window.attributes
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = params
    }

    /** Gives the status bar back its default look (no light or full-screen flags). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun restoreStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard from the activity's window. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        hideKeyboard(activity?.currentFocus ?: activity?.window?.decorView)
    }

    /** Hides the keyboard from the dialog's window. */
    @JvmStatic
    fun hideKeyboard(dialog: Dialog?) {
        hideKeyboard(dialog?.currentFocus ?: dialog?.window?.decorView)
    }

    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        context ?: return
        view ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun showSoftInput(activity: Activity?, view: View?) {
        activity ?: return
        view ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
