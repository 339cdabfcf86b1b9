/*
 * Placeholder surface using ARGB_4444 whose clearBitmap does nothing, so its pixels are never
 * erased.
 */
package app.text.spans

import android.content.res.Resources
import android.graphics.Bitmap

/**
 * 保持透明的位图。
 * Bitmap 模式使用 ARGB_4444。
 */
class TransparentBitmapDrawable(resources: Resources, width: Float, height: Float, descent: Int)
:BlankBitmapDrawable(resources, width.toInt(), height.toInt(), descent, Bitmap.Config.ARGB_4444){
    /**
     * Also turns the erase in the base init into a no-op.
     */
    override fun clearBitmap() {}
}
