package app.common.cropper

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import app.main.common.cropper.TransformImageView

/**
 * A picture under a crop window: how the picture is fitted (scale type), the window's shape, moving
 * the picture under the window (pan) and a single tap on the picture.
 */
abstract class BaseCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TransformImageView(context, attrs) {

    enum class ScaleType {
        /** The picture is fitted and centred again on every layout. */
        FIT_CENTER,

        /** The picture is fitted once; where it has been panned to is kept across layouts. */
        FIT_INITIAL
    }

    enum class CropShape { RECTANGLE, OVAL }

    interface OnSingleClickListener {
        fun onSingleClick()
    }

    var scaleType = ScaleType.FIT_CENTER
        private set
    var cropShape = CropShape.RECTANGLE
        private set
    private var singleClickListener: OnSingleClickListener? = null
    private val panOffset = android.graphics.PointF()

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = singleClickListener != null

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            singleClickListener?.onSingleClick() ?: return false
            return true
        }
    })

    fun setScaleType(scaleType: ScaleType) {
        this.scaleType = scaleType
        if (scaleType == ScaleType.FIT_CENTER && (panOffset.x != 0f || panOffset.y != 0f)) {
            panOffset.set(0f, 0f)
            layoutImage()
        }
    }

    fun setCropShape(shape: CropShape) {
        cropShape = shape
        onCropShapeChanged(shape)
    }

    /** Draws the crop window in [shape]. */
    protected abstract fun onCropShapeChanged(shape: CropShape)

    /** The crop window in view pixels; the picture is never panned off it. Empty: no window. */
    protected abstract fun cropWindow(): RectF

    fun setSingleClick(listener: OnSingleClickListener?) {
        singleClickListener = listener
    }

    /**
     * Moves the picture by (dx, dy) view pixels, as far as it still covers the crop window (or,
     * without a window, the view's middle). Without a picture nothing moves.
     */
    fun panBy(dx: Int, dy: Int) {
        if (imageBounds.isEmpty) return
        val moved = applyPan(dx.toFloat(), dy.toFloat())
        panOffset.offset(moved.first, moved.second)
        onImageBoundsChanged(imageBounds)
    }

    private fun applyPan(dx: Float, dy: Float): Pair<Float, Float> {
        val window = cropWindow().takeUnless { it.isEmpty }
            ?: RectF(width / 2f, height / 2f, width / 2f, height / 2f)
        val mx = dx.coerceIn(window.right - imageBounds.right, window.left - imageBounds.left)
        val my = dy.coerceIn(window.bottom - imageBounds.bottom, window.top - imageBounds.top)
        if (mx == 0f && my == 0f) return 0f to 0f
        imageBounds.offset(mx, my)
        imageView.imageMatrix = Matrix(imageView.imageMatrix).apply { postTranslate(mx, my) }
        return mx to my
    }

    /** After a layout has fitted the picture again, FIT_INITIAL puts it back where it was panned to. */
    final override fun onImageLaidOut(bounds: RectF) {
        if (scaleType == ScaleType.FIT_INITIAL && !bounds.isEmpty && (panOffset.x != 0f || panOffset.y != 0f)) {
            imageBounds.offset(panOffset.x, panOffset.y)
            imageView.imageMatrix = Matrix(imageView.imageMatrix).apply { postTranslate(panOffset.x, panOffset.y) }
        } else if (bounds.isEmpty || scaleType == ScaleType.FIT_CENTER) {
            panOffset.set(0f, 0f)
        }
        onImageBoundsChanged(imageBounds)
    }

    /** Where the picture is shown has changed (a layout or a pan). */
    protected abstract fun onImageBoundsChanged(bounds: RectF)

    override fun onTouchEvent(event: MotionEvent): Boolean =
        tapDetector.onTouchEvent(event) || super.onTouchEvent(event)
}
