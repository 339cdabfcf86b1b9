package app.common.base.utility.view

import android.content.Context
import app.util.DensityUtils
import app.util.keva.KevaManager

/**
 * The keyboard heights the keyboard detectors share: the last reported height and the last
 * measured one, in px.
 */
object ViewUtils {
    var keyboardHeight = 0
    var actualKeyboardHeight = 0

    fun dpToPx(context: Context, dp: Int): Int = DensityUtils.dpToPx(dp.toFloat(), context)

    /** The keyboard height stored by an earlier detection, else 275dp. */
    fun getDefaultKeyboardHeight(context: Context): Int {
        val stored = KevaManager.openRepo(context, "keyboard.info").getInt("sp.key.keyboard.height", 0)
        return if (stored > 0) stored else dpToPx(context, 275)
    }
}
