/*
 * Converts between dp, sp and px with the display metrics of a context's resources, or of the
 * system's when the context is null. It also edits a view's layout params in place and assigns
 * them back, so the view lays out again.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Screen sizes and dp/sp/px conversions. In setLayoutSize and updateMargins a value of -3 keeps
 * what the view already has.
 */
object DensityUtils {
    private const val KEEP = -3

    /** The context's resources; without a context, the system's (same display metrics). */
    private fun res(context: Context?): Resources = context?.resources ?: Resources.getSystem()

    /**
     * Not rounded: 10dp at density 2.75 gives 27.5px.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res(context).displayMetrics)

    /** dp rounded to whole pixels. */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int = (dpToPx(context, dp) + 0.5f).toInt()

    /**
     * Rounded like dpToPx(dp, context): 27.5px plus 0.5 truncates to 28.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = dpToPx(dp, context)

    /**
     * Rounds half up for non-negative px: 28px at density 2.75 is about 10.18dp, which gives 10.
     */
    @JvmStatic
    fun pxToDp(context: Context?, px: Int): Int = (px / res(context).displayMetrics.density + 0.5f).toInt()

    /**
     * Sp also follows the user's font scale, so it can differ from the same value in dp.
     */
    @JvmStatic
    fun spToPx(context: Context?, sp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), res(context).displayMetrics)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = res(context).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = res(context).displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        // Looks up the platform's status bar dimension by name; an id of 0 means there is none, so
        // the result is 0.
        val id = res(context).getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res(context).getDimensionPixelSize(id) else 0
    }

    /** Height of the unsafe top area (the status bar) in px. */
    @JvmStatic
    fun getSafeAreaHeight(context: Context?): Int = getStatusBarHeight(context)

    @JvmStatic
    fun setLayoutSize(view: View?, width: Int, height: Int) {
        // A null view, or one with no layout params, is left unchanged.
        val lp = view?.layoutParams ?: return
        if (width != KEEP) lp.width = width
        if (height != KEEP) lp.height = height
        view.layoutParams = lp
    }

    @JvmStatic
    fun updateMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        // Only margin layout params can hold margins; a view with other params is skipped without
        // notice.
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (left != KEEP) lp.leftMargin = left
        if (top != KEEP) lp.topMargin = top
        if (right != KEEP) lp.rightMargin = right
        if (bottom != KEEP) lp.bottomMargin = bottom
        view.layoutParams = lp
    }
}
