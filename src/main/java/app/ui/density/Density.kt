package app.ui.density

import android.content.Context
import android.content.res.Resources

private fun Context?.res(): Resources = this?.resources ?: Resources.getSystem()

/** Height of the status bar in pixels, 0 when the system has none. */
val Context?.statusBarHeight: Int
    get() {
        val res = res()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

val Context?.screenWidth: Int
    get() = res().displayMetrics.widthPixels

fun Context?.dpToPx(dp: Float): Float = dp * res().displayMetrics.density
