package feed.paging.footer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row at the top (type 1) or bottom (type 2) of a paging list that shows its loading state.
 */
abstract class FooterHolder(itemView: View, @JvmField val footerType: Int) : RecyclerView.ViewHolder(itemView) {
    abstract fun hide()
    abstract fun showLoadFail()
    abstract fun showLoading()
    abstract fun showNoMoreData()
    abstract fun showTapToLoad()
}
