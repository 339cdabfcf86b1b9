/*
 * A drawable backed by a newly allocated bitmap of fixed size and config, which other code paints
 * into.
 */
package app.text.spans

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.latex.android.render.core.setup.AppHolder

open class BlankBitmapDrawable(
        resources: Resources,
        val width: Int, val height: Int,
        val descent: Int,
        config: Bitmap.Config
) : BitmapDrawable(resources, Bitmap.createBitmap(width, height, config)) {
    /**
     * Bounds match the bitmap, so callers position it by offset alone.
     */
    init {
        setBounds(0, 0, width, height)
        clearBitmap()
    }

    /**
     * Open so a subclass can keep its pixels instead of erasing.
     */
    open fun clearBitmap() {
        bitmap.eraseColor(AppHolder.hook.transparentColor)
    }
}
