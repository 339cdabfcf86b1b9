/*
 * A text view that renders text carrying HTML and LaTeX off the main thread and shows the result
 * as spans. setLaTeXText chooses a path: empty, plain or entity-only text is set directly, while
 * tagged text goes through LatexHtmlRenderer on a computation thread, is precomputed, and arrives
 * on the main thread in setSpanText. The render depends on width, max height, padding and text
 * size, so each of those setters replays the stored latexText, disposing any render still in
 * flight. A render cancelled by detaching is restarted on the next attach.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import app.math.atoms.ErrorListener
import app.latex.android.render.core.setup.AppHolder
import app.html.DpiMode
import app.html.HtmlTagHandler
import app.html.LatexHtmlRenderer
import app.latex.android.render.html.imagetap.ImageTapListener
import app.text.spans.AsyncImageSpan
import app.text.spans.BlankBitmapDrawable
import app.text.spans.LinkSpan
import app.latex.android.render.html.texttap.TextTapListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.ss.android.tutoring.R
import java.util.HashMap

class LaTeXtView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var retryIconDrawable: Drawable? = null
    /**
     * Handed to each LatexHtmlRenderer so renderer errors reach the same reporting path as errors
     * from the render stream.
     */
    private val errorCallback: ErrorListener = object : ErrorListener {
        override fun onError(throwable: Throwable) {
            handleError(throwable)
        }
    }
    /**
     * Last value passed to setLaTeXText, replayed whenever a layout input changes; null before the
     * first call.
     */
    private var latexText: CharSequence? = null
    /**
     * Subscription of the current render, disposed before every new render and on detach so a
     * stale result cannot overwrite newer text.
     */
    private var disposable: Disposable? = null
    /**
     * Set only when detaching cancelled a render that was still running; onAttachedToWindow
     * consumes it once.
     */
    private var renderPendingOnAttach = false
    var laTeXtViewListener: LaTeXtViewListener? = null
    /**
     * Last width seen by onSizeChanged; it stays 0 before the first size change, which makes
     * setLaTeXText skip rendering unless widthWrapMode is on.
     */
    private var width = 0
    var customTagParseHandler: ((tag: String, renderedText: Editable, start: Int, attributes: HashMap<String, String>) -> Unit)? =
        null
    open var imageTapListener: ImageTapListener?
        get() = null
        set(value) {}

    open var textTapListener: TextTapListener?
        get() = null
        set(value) {}

    private var snapshotImageSizeStrategy: DpiMode = DpiMode.DPI_NEAREST

    fun setSnapshotImageSizeStrategy(mode: DpiMode) {
        snapshotImageSizeStrategy = mode
    }

    /**
     * 如果该量设为true，则会以 [getMaxWidth]为宽度参考。
     * 如果该量设为false，则会以 [width]为宽度参考。
     *
     * 此量默认为false。
     */
    private var widthWrapMode: Boolean = false

    fun setWidthWrapMode(enabled: Boolean) {
        widthWrapMode = enabled
    }

    /**
     * Shares movementMethod with setEnabledTextTap, so whichever is called last decides for both;
     * while it is null, dispatchTouchEvent handles ACTION_DOWN over image spans itself.
     */
    fun setEnabledImageTap(enabled: Boolean) {
        movementMethod = if (enabled) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }
    }

    fun setEnabledTextTap(enabled: Boolean) {
        movementMethod = if (enabled) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }
    }

    interface LaTeXtViewListener {
        fun handleError(e: Throwable)
    }

    /**
     * The highlight is made transparent so tapped spans show no colored background, and the retry
     * drawable becomes the first image of every AsyncImageSpan in setSpanText.
     */
    init {
        AppHolder.attach(context)
        if (AppHolder.fontFeatureSettings().isNotEmpty()) {
            fontFeatureSettings = AppHolder.fontFeatureSettings()
        }
        setHighlightColor(Color.TRANSPARENT)
        retryIconDrawable = resources.getDrawable(R.drawable.latex_retry_icon)
    }

    /**
     * Max height is the h handed to the renderer, so the content is rendered again.
     */
    override fun setMaxHeight(maxHeight: Int) {
        super.setMaxHeight(maxHeight)
        latexText?.apply {
            setLaTeXText(this)
        }
    }


    /**
     * Reports to the stack trace, the view listener and AppHolder's current listener; either
     * listener may be null and is then skipped.
     */
    open fun handleError(e: Throwable) {
        e.printStackTrace()
        laTeXtViewListener?.handleError(e)
        AppHolder.currentListener()?.onError(e)
    }

    /**
     * Placeholders that setSpanText points at this view call back here; a BlankBitmapDrawable
     * redraws the whole view instead of going to the default handling.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        if (drawable is BlankBitmapDrawable) {
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (movementMethod == null && event?.action == MotionEvent.ACTION_DOWN && text is Spanned) {
            // 把触点换算成文本偏移，通知该处的图片span
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= totalPaddingLeft
            y -= totalPaddingTop
            x += scrollX
            y += scrollY
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val imageSpans = (text as Spanned).getSpans(off, off, AsyncImageSpan::class.java)
            imageSpans.asSequence().forEach { span ->
                span.hideImage()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Runs on the main thread because it sets text; each image span starts on the retry icon and
     * every link span has its listener cleared.
     */
    fun setSpanText(span: Spannable) {
        AppHolder.ensureReady()
        span.getSpans(0, span.length, AsyncImageSpan::class.java).forEach { imageSpan ->
            imageSpan.drawable = retryIconDrawable
            imageSpan.placeholder.callback = this
        }
        span.getSpans(0, span.length, LinkSpan::class.java).forEach { textSpan ->
            textSpan.setListener(null)
        }
        text = span
    }


    open fun setLaTeXText(text: CharSequence?) {
        AppHolder.ensureReady()
        // Disposing before storing the new text ensures only the newest render can reach
        // setSpanText.
        disposable?.dispose()
        latexText = text
        if (text.isNullOrEmpty()) {
            this.text = text
            return
        }
        // Example: "a<b>c" goes on to the renderer, a plain "x &amp; y" is parsed by
        // HtmlTagHandler, and "x+1" is shown as is.
        if (text.contains("<") && text.contains(">")) {
            // do nothing, continue render html
        } else if (text.contains("&") && text.contains(";")) {
            val spannable = SpannableString(text)
            // Entity text that already carries style spans is not parsed here but falls through to
            // the full render.
            if (spannable.getSpans(0, text.length, CharacterStyle::class.java)
                    .isEmpty()
            ) { // 既没有html标签也没有样式span，直接交给HtmlTagHandler解析
                this.text = HtmlTagHandler.parse(text.toString(), null)
                return
            }
        } else {
            this.text = text
            return
        }
        // Without a measured width there is nothing to lay out against; latexText is kept, so
        // onSizeChanged renders it later.
        if (!widthWrapMode) {
            if (width == 0) {
                return
            }
        }
        // Sizes exclude padding, e.g. a width of 720 with 16 start and 16 end padding gives w =
        // 688.
        val h = maxHeight - (paddingTop + paddingBottom)
        var w = if (widthWrapMode) {
            maxWidth - (paddingStart + paddingEnd)
        } else {
            width - (paddingStart + paddingEnd)
        }
        val renderer = LatexHtmlRenderer(
            context,
            textSize,
            typeface?.style ?: Typeface.NORMAL,
            w,
            h,
            errorCallback,
            customTagParseHandler
        )
        // The strategy is read per render, so setSnapshotImageSizeStrategy only affects the next
        // setLaTeXText.
        renderer.dpiMode = snapshotImageSizeStrategy
        // Both HTML rendering and text precomputation run on a computation thread; the result or
        // error is delivered on the main thread.
        disposable = Observable.just(text)
                .map { renderer.renderHtml(it) }
                .map { spannableStringBuilder ->
                    PrecomputedTextCompat.create(spannableStringBuilder, textMetricsParamsCompat)
                }
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
                { setSpanText(it) }
            ) { throwable -> handleError(throwable) }
    }

    /**
     * Text size is passed to the renderer, so the content is rendered again.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        latexText?.apply {
            setLaTeXText(this)
        }
    }

    /**
     * Padding is subtracted from the render width and height, so the content is rendered again.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        latexText?.apply {
            setLaTeXText(this)
        }
    }

    /**
     * Only a width change re-renders; a change to the height alone keeps the current spans.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (width != w) {
            width = w
            latexText?.apply {
                setLaTeXText(this)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (renderPendingOnAttach) {
            renderPendingOnAttach = false
            latexText?.apply {
                setLaTeXText(this)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Read before dispose: an active subscription means the render had not finished and must
        // be redone on attach.
        renderPendingOnAttach = disposable?.isDisposed == false
        disposable?.dispose()
        super.onDetachedFromWindow()
    }
}
