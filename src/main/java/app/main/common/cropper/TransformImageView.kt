package app.main.common.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows a picture scaled to fit the view and centred, turned by a multiple of 90 degrees. Keeps
 * where on the view the picture is shown (imageBounds) and how many view pixels a picture pixel
 * takes (widthScale, heightScale).
 */
abstract class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Guidelines { OFF, ON_TOUCH, ON }

    interface OnCropWindowChangedListener {
        fun onCropWindowChanged(rect: Rect)
    }

    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: TransformImageView, uri: Uri?, error: Exception?)
    }

    protected val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
    private var sourceBitmap: Bitmap? = null
    private var uriCompleteListener: OnSetImageUriCompleteListener? = null

    /** The picture as shown (after rotation), or null before one is set. */
    var showBitmap: Bitmap? = null
        private set

    var rotatedDegrees: Int = 0
        private set

    /** Where the picture is drawn, in view pixels. */
    val imageBounds = RectF()

    val showImageWidth: Float get() = (showBitmap?.width ?: 0).toFloat()
    val showImageHeight: Float get() = (showBitmap?.height ?: 0).toFloat()

    /** View pixels per picture pixel, horizontally and vertically. */
    val widthScale: Float get() = if (showImageWidth > 0f) imageBounds.width() / showImageWidth else 1f
    val heightScale: Float get() = if (showImageHeight > 0f) imageBounds.height() / showImageHeight else 1f

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        uriCompleteListener = listener
    }

    open fun setImageBitmap(bitmap: Bitmap?) {
        sourceBitmap = bitmap
        rotatedDegrees = 0
        applyRotation()
    }

    /** Reads the picture behind the uri on a background thread, then shows it and tells the listener. */
    fun setImageUriAsync(uri: Uri?) {
        val appContext = context.applicationContext
        Thread {
            var bitmap: Bitmap? = null
            var error: Exception? = null
            try {
                bitmap = uri?.let { appContext.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
                if (uri != null && bitmap == null) error = IllegalArgumentException("Unable to decode image: $uri")
            } catch (e: Exception) {
                error = e
            }
            post {
                setImageBitmap(bitmap)
                uriCompleteListener?.onSetImageUriComplete(this, uri, error)
            }
        }.start()
    }

    /** Turns the picture by degrees more (a multiple of 90). */
    fun rotateImage(degrees: Int) {
        rotateTo(rotatedDegrees + degrees)
    }

    /** Turns the picture to degrees from its original orientation (a multiple of 90). */
    fun rotateTo(degrees: Int) {
        val normalized = ((degrees % 360) + 360) % 360
        if (normalized == rotatedDegrees && showBitmap != null) return
        rotatedDegrees = normalized
        applyRotation()
    }

    private fun applyRotation() {
        val source = sourceBitmap
        showBitmap = if (source == null || rotatedDegrees == 0) source else {
            val matrix = Matrix().apply { postRotate(rotatedDegrees.toFloat()) }
            Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
        imageView.setImageBitmap(showBitmap)
        layoutImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    /** Fits the picture into the view, centred, and tells subclasses where it now is. */
    protected fun layoutImage() {
        val bitmap = showBitmap
        if (bitmap == null || width == 0 || height == 0) {
            imageBounds.setEmpty()
        } else {
            val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
            val w = bitmap.width * scale
            val h = bitmap.height * scale
            imageBounds.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
            imageView.imageMatrix = Matrix().apply {
                postScale(scale, scale)
                postTranslate(imageBounds.left, imageBounds.top)
            }
        }
        onImageLaidOut(imageBounds)
    }

    protected open fun onImageLaidOut(bounds: RectF) {}
}
