/*
 * Scrolls the fragment's list to each position the view model emits, jumping there without a
 * smooth animation.
 */
package app.home.recentwatched

import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.home_fragment_recent_watched.*

/**
 * 滚动到指定位置
 * */
class PositionObserver<T>(private val fragment: RecentTabFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val position = t as Int
        fragment.history_recycle_view.scrollToPosition(position)
    }
}
