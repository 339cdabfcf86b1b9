/*
 * Computes the pixel height a LaTeX/HTML string takes when rendered at 15sp. It renders the string
 * to spanned text, then lays that out with StaticLayout at the renderer's maximum width.
 */
package app.feed.solution

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.base.BaseApplication
import app.html.DpiMode
import app.html.LatexHtmlRenderer
import app.util.DensityUtils

object TextMeasurer {
    private val mTextPaint: TextPaint = TextPaint()

    /**
     * The last argument is the screen width minus 56dp, e.g. 1080 - 168 = 912 at density 3.
     */
    fun measureContentHeight(content: String): Int {
        return measureTextHeight(
            BaseApplication.instance,
            content,
            DensityUtils.spToPx(BaseApplication.instance, 15),
            0,
            DensityUtils.getScreenWidth(BaseApplication.instance) -
                    (BaseApplication.instance.resources.displayMetrics.density * 56 + 0.5f).toInt()
        )
    }

    fun measureTextHeight(
        context: Context,
        content: String,
        textSize: Float,
        paddingStart: Int,
        paddingEnd: Int
    ): Int {
        val renderer =
            LatexHtmlRenderer(context, textSize, paddingStart, paddingEnd, 0, null, null)
        renderer.dpiMode = DpiMode.DPI_HIGHER
        val spanned = renderer.renderHtml(content)

        // 重置字体颜色为黑色
        renderer.textPaint.color = 0xFF000000.toInt()
        val layout: StaticLayout
        // Both layout paths use a line spacing multiplier of 1 plus 1px per line; the builder
        // needs API 23.
        layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                spanned, 0, spanned.length, renderer.textPaint,
                renderer.maxWidth).setLineSpacing(1.0f, 1.0f).build()
        } else {
            StaticLayout(spanned, renderer.textPaint, renderer.maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false)
        }

        // Total height of all laid-out lines, in pixels.
        return layout.height
    }
}
