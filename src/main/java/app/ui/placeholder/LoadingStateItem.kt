/*
 * Supplies the loading status. When shown, it finds the loading view, centres it horizontally with
 * equal top and bottom margins if verticalMargin is non-zero, and then calls setLoading(true). The
 * msg argument is not used, and retry binding is switched off.
 */
package app.ui.placeholder

import android.view.Gravity
import android.widget.FrameLayout
import app.loadsir.core.BaseLoadStatus
import app.loadsir.core.LoadStatusView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

class LoadingStateItem(private val verticalMargin: Int) : BaseLoadStatus() {

    override val shouldBindRetry: Boolean get() {
        return false
    }

    override val layoutId: Int get() {
        return R.layout.context_load_loading
    }

    override fun onShow(holder: LoadStatusView, msg: String) {
        // If the layout has no loading_view, the safe call skips everything, setLoading included.
        holder.findViewById<CommonLoadingView>(R.id.loading_view)?.apply {
            if (verticalMargin != 0) {
                apply {
                    var params = layoutParams
                    // Gravity and margins are applied only when the params are FrameLayout params;
                    // e.g. verticalMargin 24 gives 24 above and 24 below.
                    if (params is FrameLayout.LayoutParams) {
                        (params as? FrameLayout.LayoutParams)?.apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = verticalMargin
                            bottomMargin = verticalMargin
                        }
                        layoutParams = params
                    }
                }
            }
            setLoading(true)
        }
    }
}
