/*
 * Shows the AI solution steps screen. It creates a SolutionAiDetailPresenter, sets the host
 * activity's toolbar for back, bookmark and share, and fills the recycler view with an
 * AiStepAdapter driven by a single StepClickHandler. Fold state sits in the FoldController
 * singleton: this fragment turns it on and registers as its toggle listener in initViews, then
 * resets it on detach. The tab callbacks onSkip and onRetry reuse the presenter's bookmark and
 * share actions.
 */
package solution.detail.ai

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CommonUtils
import app.solution.detail.TabCallback
import app.solution.fold.FoldController
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import app.ui.click.hapticFeedback
import app.ui.decor.ListDividerDecoration
import app.ui.mvp.MvpFragment
import app.solution.detail.ai.AiSolutionStepViewHolder
import com.fenrozo.business.solution.detail.SolutionAiDetailPresenter
import com.fenrozo.business.solution.detail.viewitem.AiQuestionViewItem
import com.fenrozo.business.solution.detail.viewitem.AiThumbViewItem
import com.fenrozo.business.solution.widget.SolutionMainRecycleView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.context.mvp.AbsPresenter
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingLinearLayoutManager
import com.ss.android.tutoring.R

internal class SolutionAiDetailFragment : MvpFragment<SolutionAiDetailPresenter>(), AiDetailView, TabCallback, FoldController.ToggleListener {
    var thumbItem: AiThumbViewItem? = null
    var questionItem: AiQuestionViewItem? = null
    var adapter: AiStepAdapter? = null
    private var toolBar: CommonToolBar? = null

    /**
     * One handler is shared by every row of the adapter, so step selection across the list goes
     * through a single object.
     */
    private val stepCallbackHolder = FoldController.StepClickHandler<AiSolutionStepViewHolder>()

    var title = ""

    var subtitle = ""

    /**
     * Skip maps to toggling the bookmark. Retry maps to sharing, and does nothing while the
     * fragment has no context.
     */
    override fun onSkip() {
        (presenter as SolutionAiDetailPresenter?)?.toggleBookmark()
    }

    override fun onRetry() {
        val context = this.context ?: return
        (presenter as SolutionAiDetailPresenter?)?.share(context)
    }

    /**
     * Resetting the singleton on detach keeps this screen's fold state from carrying into the next
     * user of FoldController. The unregister pairs with the register in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        FoldController.reset()
        CommonUtils.unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CommonUtils.register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.solution_detail_fragment_ai
    }

    override fun createPresenter(): SolutionAiDetailPresenter {
        return SolutionAiDetailPresenter(this)
    }

    /**
     * The page info is created on the first call and the same instance is returned after that.
     */
    override fun getPage(): PageInfo? {
        if (currentPage == null) {
            currentPage = PageInfo.create("ai_solve_detail")
        }
        return currentPage
    }

    /** The step list, tinted while a step is open. */
    val mbFloatingLayout: View?
        get() = view?.findViewById(R.id.recycle_view)

    /**
     * Changes the right icon only after initViews has found the toolbar; before that, toolBar is
     * null and nothing happens.
     */
    fun setToolbarIcon(@DrawableRes icon: Int) {
        toolBar?.setRightIcon(resources.getDrawable(icon), true)
    }

    override fun initViews(view: View) {
        // Set before the handler is passed to the new adapter.
        stepCallbackHolder.autoExpand = true
        adapter = AiStepAdapter(stepCallbackHolder)


        FoldController.onStateChanged(true)

        // The toolbar belongs to the host activity, so every toolbar call below is skipped when no
        // tool_bar view is found there.
        toolBar = activity?.findViewById(R.id.tool_bar)
        toolBar?.setTitle(resources.getString(R.string.solution_solving_steps_title))
        toolBar?.setLeftIconClick {
            activity?.finish()
        }
        toolBar?.setRightIconClick {
            (presenter as SolutionAiDetailPresenter?)?.toggleBookmark()
            toolBar?.hapticFeedback()
        }
        toolBar?.setRightSecondIconClick {
            val context = context ?: return@setRightSecondIconClick
            (presenter as SolutionAiDetailPresenter?)?.share(context)
        }

        // Vertical paging layout that prefetches 5 items, with a 12f divider decoration between
        // rows.
        view.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.apply {
            layoutManager = PagingLinearLayoutManager(this@SolutionAiDetailFragment.requireContext(), RecyclerView.VERTICAL, false).apply {
                initialPrefetchItemCount = 5
                isItemPrefetchEnabled = true
            }
        }?.addItemDecoration(ListDividerDecoration(requireContext(), RecyclerView.VERTICAL, 12f, 0f, 0f, 0f, 0))
        view.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.adapter = adapter
        view.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.setLoadingState(false, false)
        // The listener is registered last, after the list has its adapter.
        FoldController.setToggleListener(this)
    }

    override fun loadData() {

    }

    override fun selectTab(toIndex: Int) {

    }

    override fun removeTab(index: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
