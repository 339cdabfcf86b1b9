/*
 * Dashed underline with 2 dp dashes and 2 dp gaps instead of the base 6 dp and 3 dp.
 */
package app.text.spans.decoration

import app.share.support.ShareUtils
import app.latex.android.render.core.setup.AppHolder

class ShortDashedLineDecoration(start: Int, end: Int) : DashedLineDecoration(start, end) {

    /**
     * Runs after the base initialisers and before any draw, so the cached dash paint picks these
     * lengths up.
     */
    init {
        dashLength = ShareUtils.dpToPx(AppHolder.hook.context, 2).toFloat()
        gapLength = ShareUtils.dpToPx(AppHolder.hook.context, 2).toFloat()
    }
}
