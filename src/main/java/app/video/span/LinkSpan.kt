/*
 * Text span drawn in normalColor with no underline, optionally in fake bold. Clicks do nothing
 * here.
 */
package app.video.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(normalColor: Int, bold: Boolean = false) : ClickableSpan() {

    var highlighted = false
    var active = false
    var normalColor = normalColor
    /**
     * Uses alpha 178 of 255, about 70% opacity. It is computed once from the constructor colour,
     * so later changes to normalColor do not update it.
     */
    var highlightColor = Color.argb(178, Color.red(normalColor),
            Color.green(normalColor), Color.blue(normalColor))
    var bold = bold

    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        // Both highlighted and active must be true for the faded colour to show.
        if (highlighted && active) {
            ds.color = highlightColor
        } else {
            ds.color = normalColor
        }
        ds.isUnderlineText = false
        ds.isFakeBoldText = bold
    }
}
