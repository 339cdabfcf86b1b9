/*
 * Shows a remote image inline in text by reserving space with a fixed-size placeholder bitmap and
 * later painting the decoded image into that bitmap. Construction starts a Fresco request at once.
 * The request's subscriber, a QuestionImageDownloader wrapping a BitmapCallback, runs on the
 * UI-thread executor. getSize and draw both use computeAscent, so the line height reported to the
 * layout matches where the placeholder is drawn. toggleSpan is a separate clickable span that
 * calls hideImage or showImage depending on the expanded flag.
 */
package app.text.spans

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import app.crash.QuestionImageDownloader
import app.crash.QuestionRenderHook
import app.crash.QuestionRenderTag
import app.text.callbacks.BitmapCallback
import app.latex.android.render.core.setup.AppHolder
import app.html.ImageType
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

class AsyncImageSpan(
        val placeholder: BlankBitmapDrawable,
        private val imageUrl: String,
        private val backupUrls: List<String>,
        origin: ImageType,
        private val verticalAlign: Int
) : ReplacementSpan() {
    /**
     * The span's size comes from the placeholder, not the loaded image, and the same size is used
     * as the decode resize target.
     */
    val width = placeholder.width
    val height = placeholder.height
    var drawable: Drawable? = null
    /**
     * Gates the second drawing stage in draw, which repaints the placeholder from drawable.
     */
    private var expanded = false

    /**
     * width and height are declared above this block, so they are already set when loadImage picks
     * the resize options.
     */
    init {
        loadImage()
    }

    /**
     * Overwrites all four font metrics so the line is exactly as tall as the placeholder: top and
     * ascent sit at computeAscent, and bottom and descent sit the placeholder height below it.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val widthR = width
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val top = computeAscent(fmPaint)
            val bottom = top + height
            fm.top = top
            fm.descent = bottom
            fm.ascent = top
            fm.bottom = bottom
        }
        return widthR
    }

    /**
     * Returns the placeholder's top relative to the baseline. With verticalAlign 1, height 40 and
     * descent 5 give -35, so the image spans -35..5. Otherwise, with paint ascent -30, descent 8
     * and height 20, (38-20)/2 + (-30) gives -21, centring the image in the text's -30..8 band.
     */
    private fun computeAscent(fmPaint: Paint.FontMetricsInt): Int {
        val top: Int
        val ascent: Int
        if (verticalAlign == 1) {
            top = -placeholder.height
            ascent = placeholder.descent
        } else {
            top = (fmPaint.descent - fmPaint.ascent - placeholder.height) / 2
            ascent = fmPaint.ascent
        }
        return top + ascent
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fmPaint = paint.fontMetricsInt
        val yR = y + computeAscent(fmPaint)
        // Moves the placeholder to the baseline plus the same offset getSize reported; the bitmap
        // already holds whatever onSuccess painted.
        placeholder.bounds.offsetTo(x.toInt(), yR)
        placeholder.draw(canvas)

        val drawable = drawable ?: return
        if (!expanded) {
            return
        }

        try {
            // Clamps the drawable to the placeholder and centres it; a 200×50 drawable in a 100×80
            // placeholder gets 100×50 bounds offset to (0, 15).
            val w = minOf(drawable.intrinsicWidth, placeholder.width)
            val h = minOf(drawable.intrinsicHeight, placeholder.height)
            drawable.setBounds(0, 0, w, h)
            drawable.bounds.offsetTo((placeholder.width - w) / 2, (placeholder.height - h) / 2)

            // Draws into the placeholder's own bitmap, not the view canvas, so the result shows on
            // the next frame after invalidateSelf.
            val canvas = Canvas(placeholder.bitmap)
            val pfd = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawFilter = pfd
            placeholder.bitmap.eraseColor(AppHolder.hook.transparentColor)
            drawable.draw(canvas)
            placeholder.invalidateSelf()
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    private fun loadImage() {
        // Without an image loader handle on the hook, nothing is requested and the placeholder
        // stays blank.
        val handle = AppHolder.hook.imageLoaderHandle ?: return
        val callback = object : BitmapCallback {
            /**
             * 把加载到的位图绘制到占位图上；位图为空时抛出并打印异常。
             */
            override fun onSuccess(bitmap: Bitmap?) {
                try {
                    if (bitmap != null) {
                        // Erases to zero, then stretches the whole bitmap over the whole
                        // placeholder; the aspect ratio is not kept.
                        placeholder.bitmap.eraseColor(0)
                        val canvas = Canvas(placeholder.bitmap)
                        val pfd = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                        canvas.drawFilter = pfd
                        val src = null
                        val dst = Rect(0, 0, canvas.width, canvas.height)
                        val paint = null
                        canvas.drawBitmap(bitmap, src, dst, paint)
                        placeholder.invalidateSelf()
                    } else {
                        throw NullPointerException()
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }

            override fun onFail() {}
        }
        handle as QuestionRenderHook
        val pipeline = Fresco.getImagePipeline()
        val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
        // Resize options are only set for positive sizes; they let the pipeline decode down to
        // about the placeholder size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(ResizeOptions(width, height))
        }
        val dataSource = pipeline.fetchDecodedImage(builder.build(), QuestionRenderTag())
        // The callback runs on the UI thread, directly when the result already arrives there.
        dataSource.subscribe(QuestionImageDownloader(callback), UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * This span shares the expanded flag with the image span but is a separate object.
     */
    val toggleSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (expanded) {
                hideImage()
            } else {
                showImage()
            }
        }
    }

    private fun showImage() {

    }

    /**
     * Acts only while expanded: clears the flag, blanks and invalidates the placeholder, then
     * requests the image again so it gets repainted.
     */
    fun hideImage() {
        if (!expanded) {
            return
        }
        expanded = false
        placeholder.clearBitmap()
        placeholder.invalidateSelf()
        loadImage()
    }
}
