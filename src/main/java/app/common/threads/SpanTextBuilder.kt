/*
 * Builds styled text piece by piece into one SpannableStringBuilder, coloring each appended string
 * and optionally making it a clickable link without an underline. Each append method returns the
 * builder so that calls chain, and the accumulated text is read from builder.
 */
package app.common.threads

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.base.BaseApplication
import app.common.util.CommonUtils

class SpanTextBuilder {

    val builder = SpannableStringBuilder()
    /**
     * Shared by every clickable span from this builder, so a click on any one of them blocks all
     * of them until it is re-enabled.
     */
    private var clickEnabled = true
    private val clickDebounceMs = 1000L
    /**
     * The color span covers only the piece being appended, not text already in builder.
     */
    fun appendColored(content: String, color: Int): SpanTextBuilder {
        val spannable = SpannableStringBuilder(content)
        spannable.setSpan(
            ForegroundColorSpan(color),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append(spannable)
        return this
    }

    fun appendClickable(
        content: String,
        color: Int,
        clickCallback: () -> Unit
    ): SpanTextBuilder {
        val spannable = SpannableStringBuilder(content)
        spannable.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                if (clickEnabled){
                    CommonUtils.logWithCaller("click")
                    clickEnabled = false
                    clickCallback()
                    // Re-enabled on the main Handler after clickDebounceMs, so a second tap within
                    // 1000 ms is ignored.
                    BaseApplication.mainHandler.postDelayed({
                        clickEnabled = true
                    }, clickDebounceMs)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color    //设置文本颜色
                ds.isUnderlineText = false //去除下划线

            }
        },0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE )
        builder.append(spannable)
        return this
    }
}
