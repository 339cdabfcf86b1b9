package app.common.utils.density

import android.content.Context
import app.util.DensityUtils

/** dp in pixels, for drawing (not rounded). */
fun Context.dp2px(dp: Float): Float = DensityUtils.dpToPx(this, dp)

/** The display's width in pixels. */
fun screenWidth(context: Context): Int = DensityUtils.getScreenWidth(context)
