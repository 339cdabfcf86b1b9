package app.base.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Switches the fragment's frame monitor between scrolling and idle as the list scroll state changes.
 */
class FragmentScrollListener(private val fragment: BaseFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling both count as scrolling. Only SCROLL_STATE_IDLE reports idle, and
        // nothing happens when no monitor is set.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            fragment.frameMonitor?.start()
        } else {
            fragment.frameMonitor?.stop()
        }
    }
}
