/*
 * Supplies the error-page status. It replaces the layout's message text only when the message is
 * non-empty. Non-zero constructor margins wrap the root's height and move the icon down or the
 * button up, as in the empty status. The button is named as the retry view.
 */
package app.ui.placeholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.loadsir.core.BaseLoadStatus
import app.loadsir.core.LoadStatusView
import com.ss.android.tutoring.R

class ErrorStateItem(
    private val iconTopMargin: Int, private val buttonBottomMargin: Int
) : BaseLoadStatus() {

    override val layoutId: Int get() {
        return R.layout.context_load_error
    }

    override fun onShow(holder: LoadStatusView, msg: String) {
        // An empty msg skips this block, so the layout keeps its default text; e.g. msg "" leaves
        // the text view unchanged.
        msg.takeIf { it.isNotEmpty() }?.let {
            holder.run {
                val textView: TextView = findViewById(R.id.text)
                textView.text = msg
            }
        }

        val imageView: ImageView = holder.findViewById(R.id.iv_icon)
        // Despite its name this is the button view, the one that takes the bottom margin and is
        // named as the retry view.
        val textView: TextView = holder.findViewById(R.id.tv_button)
        val root: LinearLayout = holder.findViewById(R.id.root_view)
        if (iconTopMargin != 0) {
            root.apply {
                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
            imageView.apply {
                val lp = layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    (lp as? LinearLayout.LayoutParams)?.apply {
                        topMargin = iconTopMargin
                    }
                    imageView.layoutParams = lp
                }
            }
        }
        // Like the icon branch, a non-zero value also forces the root to WRAP_CONTENT; e.g.
        // buttonBottomMargin 32 lifts the button by 32 pixels from the root's bottom edge.
        if (buttonBottomMargin != 0) {
            root.apply {
                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
            textView.apply {
                val lp = layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    (lp as? LinearLayout.LayoutParams)?.apply {
                        bottomMargin = buttonBottomMargin
                    }
                    textView.layoutParams = lp
                }
            }
        }
        holder.setStatusImage(R.id.iv_icon)
    }

    /**
     * Names the button as the view the framework binds retry to.
     */
    override val retryViewId: Int get() {
        return R.id.tv_button
    }
}
