/*
 * Text view whose width can be capped by a caller-set maximum, which replaces the width spec the
 * parent passes.
 */
package com.fenrozo.business.submit.crop

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SubmitCropHintView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Zero or below leaves measuring to the parent's spec.
     */
    private var maxWidth = 0

    fun setWidthAtMost(maxWidth: Int) {
        this.maxWidth = maxWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        if (maxWidth > 0) {
            // Example: maxWidth 240 turns any incoming spec, even EXACTLY 400, into AT_MOST 240,
            // so the text wraps within 240 px.
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}
