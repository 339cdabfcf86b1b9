/*
 * Supplies the empty-page status for the load-status framework. When shown, it puts the given
 * message into the layout's text view. Only for margins that are non-zero at construction, it
 * shrinks the root to wrap its content and pushes the icon down or the text up. A zero margin
 * leaves the layout's own height and margins untouched, and retry binding is switched off.
 */
package app.ui.placeholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.loadsir.core.BaseLoadStatus
import app.loadsir.core.LoadStatusView
import com.ss.android.tutoring.R

class EmptyStateItem(
    private val iconTopMargin: Int,
    private val textBottomMargin: Int
) : BaseLoadStatus() {

    override val shouldBindRetry: Boolean get() {
        return false
    }

    override val layoutId: Int get() {
        return R.layout.context_load_empty
    }


    override fun onShow(holder: LoadStatusView, msg: String) {
        val imageView: ImageView = holder.findViewById(R.id.iv_icon)
        val textView: TextView = holder.findViewById(R.id.text)
        textView.text = msg
        val root: LinearLayout = holder.findViewById(R.id.root_view)
        // Both margin branches set the root height to WRAP_CONTENT, so if both are non-zero it is
        // set twice to the same value; e.g. iconTopMargin 40 with textBottomMargin 0 changes only
        // the root height and the icon's top margin.
        if (iconTopMargin != 0) {
            root.apply {
                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning layoutParams back after editing them makes the view request a new
                // layout; editing the object alone may not take effect.
                layoutParams = params
            }
            imageView.apply {
                val lp = layoutParams
                // Params of any other class are left as they are, and the margin is silently
                // dropped.
                if (lp is LinearLayout.LayoutParams) {
                    (lp as? LinearLayout.LayoutParams)?.apply {
                        topMargin = iconTopMargin
                    }
                    imageView.layoutParams = lp
                }
            }
        }
        if (textBottomMargin != 0) {
            root.apply {
                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
            textView.apply {
                val lp = layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    (lp as? LinearLayout.LayoutParams)?.apply {
                        bottomMargin = textBottomMargin
                    }
                    textView.layoutParams = lp
                }
            }
        }
        holder.setStatusImage(R.id.iv_icon)
    }
}
