package com.fenrozo.common.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import app.common.cropper.BaseCropImageView

/**
 * A picture with a crop window over it. The window is set and read in view pixels; croppedImage
 * is the part of the shown picture under it.
 */
class GestureCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseCropImageView(context, attrs) {

    val cropOverlayView = CropOverlayView(context)
    private var guidelines = Guidelines.OFF
    private var cropWindowChangedListener: OnCropWindowChangedListener? = null

    init {
        addView(cropOverlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cropOverlayView.windowChangedListener = { window ->
            cropWindowChangedListener?.onCropWindowChanged(Rect().also { window.round(it) })
        }
    }

    /** The crop window in view pixels, or null before a picture is shown. */
    val cropWindowRect: RectF?
        get() = if (cropOverlayView.cropWindowRect.isEmpty) null else RectF(cropOverlayView.cropWindowRect)

    /** The crop window in view pixels (empty before a picture is shown). */
    val cropTouchRect: RectF
        get() = RectF(cropOverlayView.cropWindowRect)

    /** The part of the shown picture under the crop window, or null without a picture. */
    val croppedImage: Bitmap?
        get() {
            val bitmap = showBitmap ?: return null
            val window = cropOverlayView.cropWindowRect
            if (window.isEmpty || imageBounds.isEmpty) return bitmap
            val left = ((window.left - imageBounds.left) / widthScale).toInt().coerceIn(0, bitmap.width - 1)
            val top = ((window.top - imageBounds.top) / heightScale).toInt().coerceIn(0, bitmap.height - 1)
            val right = ((window.right - imageBounds.left) / widthScale).toInt().coerceIn(left + 1, bitmap.width)
            val bottom = ((window.bottom - imageBounds.top) / heightScale).toInt().coerceIn(top + 1, bitmap.height)
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        }

    fun setOnCropWindowChangedListener(listener: OnCropWindowChangedListener?) {
        cropWindowChangedListener = listener
    }

    fun setCropMoveGestuerListener(listener: CropOverlayView.CropMoveGestureListener?) {
        cropOverlayView.moveListener = listener
    }

    fun setShowCropOverlay(show: Boolean) {
        cropOverlayView.showOverlay = show
    }

    fun setGuidelines(guidelines: Guidelines) {
        this.guidelines = guidelines
    }

    /** The smallest window, in view pixels. */
    fun setCropSize(minWidth: Int, minHeight: Int) {
        cropOverlayView.minWidth = minWidth.toFloat()
        cropOverlayView.minHeight = minHeight.toFloat()
    }

    /** Places the window at rect, given relative to the shown picture's top-left corner. */
    fun setCropRect(rect: Rect) {
        cropOverlayView.cropWindowRect.set(
            imageBounds.left + rect.left, imageBounds.top + rect.top,
            imageBounds.left + rect.right, imageBounds.top + rect.bottom
        )
        cropOverlayView.cropWindowRect.intersect(imageBounds)
        cropOverlayView.invalidate()
    }

    /** Places the window at rect, in view pixels as [cropWindowRect] gives it; null leaves it. */
    fun setCropWindowRect(rect: RectF?) {
        rect ?: return
        cropOverlayView.cropWindowRect.set(rect)
        cropOverlayView.invalidate()
    }

    /** Puts the window back over the whole picture. */
    fun resetCropState() {
        cropOverlayView.cropWindowRect.set(imageBounds)
        cropOverlayView.invalidate()
    }

    /** Lays the picture out again; the window is fitted inside it. */
    fun fitToBounds(@Suppress("UNUSED_PARAMETER") animationMillis: Int) {
        layoutImage()
    }

    override fun cropWindow(): RectF = cropOverlayView.cropWindowRect

    override fun onCropShapeChanged(shape: CropShape) {
        cropOverlayView.oval = shape == CropShape.OVAL
    }

    override fun onImageBoundsChanged(bounds: RectF) {
        cropOverlayView.bounds.set(bounds)
        val window = cropOverlayView.cropWindowRect
        if (window.isEmpty || !window.intersect(bounds)) {
            window.set(bounds)
        }
        cropOverlayView.invalidate()
    }
}
