/*
 * Shows a video solution detail with the same presenter-in-adapter setup as the text variant, and
 * also moves the root layout and keeps one divider when the page offset changes. Tab events drive
 * the video: selecting any tab pauses it, and removing a tab switches it only once videoReady is
 * true. Otherwise the removal is only recorded in videoPending. When the view is destroyed,
 * playback is paused if running and the reaction view is released.
 */
package solution.detail.ai

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.common.util.setViewMarginTop
import app.list.adapter.ListAdapter
import app.ui.decor.ListDividerDecoration
import com.fenrozo.business.solution.detail.SolutionVideoDetailPresenter
import com.fenrozo.business.solution.widget.DetailReactionView
import com.fenrozo.business.solution.widget.SolutionMainRecycleView
import com.fenrozo.business.solution.widget.SolutionVideoLayout
import com.fenrozo.common.video.view.LegendVideoView
import com.fenrozo.commonbusiness.context.mvp.AbsPresenter
import com.ss.android.tutoring.R
import app.solution.detail.related.SolutionDetailBaseFragment

class SolutionVideoDetailFragment : SolutionDetailBaseFragment<SolutionVideoDetailPresenter>(), AiDetailCallback {
    override fun getLayoutId(): Int {
        return R.layout.solution_detail_fragment_video
    }

    /**
     * Set by removeTab when a switch is requested before videoReady is true; nothing in this class
     * clears it.
     */
    var videoPending = false

    /**
     * removeTab calls switchVideo only when this is true; this class never assigns it.
     */
    var videoReady = false

    override fun createPresenter(): SolutionVideoDetailPresenter {
        return SolutionVideoDetailPresenter(this)
    }

    override fun createAdapter(): ListAdapter {
        return ListAdapter(linkedMapOf<Class<*>, Any>().apply {
            if (presenter is SolutionVideoDetailPresenter) {
                put(SolutionVideoDetailPresenter::class.java, presenter!!)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView; both lookups go through the nullable view, so if it is
        // already null nothing is paused or released.
        view?.findViewById<LegendVideoView>(R.id.video_layout)?.apply {
            if (isPlaying) {
                pausePlayback()
            }
        }
        view?.findViewById<DetailReactionView>(R.id.video_reaction)?.apply {
            release()
        }
    }

    override fun onPageChanged(i: Int) {
        // The offset i is passed unchanged, without the density division the text fragment
        // applies.
        setViewMarginTop(view?.findViewById<CoordinatorLayout>(R.id.root_view), i)
        view?.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.let {
            // A divider is added only if none exists yet, and its values do not depend on the
            // offset, so repeated page changes leave it untouched.
            if ((0 until it.itemDecorationCount).none { j -> it.getItemDecorationAt(j) is ListDividerDecoration }) {
                it.addItemDecoration(ListDividerDecoration(requireContext(), 1, 0f, 0f, 0f, 24f, 0))
            }
        }
    }

    /**
     * selectPosition is ignored; any selection pauses the video.
     */
    override fun selectTab(selectPosition: Int) {
        view?.findViewById<SolutionVideoLayout>(R.id.video_container)?.pauseVideo()
    }

    override fun removeTab(removePosition: Int) {
        if (videoReady) {
            view?.findViewById<SolutionVideoLayout>(R.id.video_container)?.switchVideo()
        } else {
            videoPending = true
        }
    }
}
