/*
 * A clickable text span that accepts an optional link listener.
 */
package app.text.spans

import android.text.style.ClickableSpan
import android.view.View
import app.text.links.LinkListener

class LinkSpan : ClickableSpan() {
    fun setListener(listener: LinkListener?) {}

    override fun onClick(widget: View) {}
}
