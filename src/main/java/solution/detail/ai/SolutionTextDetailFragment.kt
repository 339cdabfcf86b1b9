/*
 * Shows a text solution detail in a list whose adapter holds the fragment's presenter, keyed by
 * its class, and redraws the list's divider each time the page offset changes.
 */
package solution.detail.ai

import app.base.BaseApplication
import app.list.adapter.ListAdapter
import app.ui.decor.ListDividerDecoration
import com.fenrozo.business.solution.detail.SolutionTextDetailPresenter
import com.fenrozo.business.solution.widget.SolutionMainRecycleView
import com.fenrozo.commonbusiness.context.mvp.AbsPresenter
import com.ss.android.tutoring.R
import app.solution.detail.related.SolutionDetailBaseFragment

class SolutionTextDetailFragment : SolutionDetailBaseFragment<SolutionTextDetailPresenter>(), AiDetailListener {
    override fun getLayoutId(): Int {
        return R.layout.solution_detail_fragment_text
    }

    override fun createPresenter(): SolutionTextDetailPresenter {
        return SolutionTextDetailPresenter(this)
    }

    /**
     * The map is keyed by class, so the adapter can look the presenter up as
     * SolutionTextDetailPresenter; while presenter is still null the map stays empty.
     */
    override fun createAdapter(): ListAdapter {
        return ListAdapter(linkedMapOf<Class<*>, Any>().apply {
            if (presenter is SolutionTextDetailPresenter) {
                put(SolutionTextDetailPresenter::class.java, presenter!!)
            }
        })
    }

    override fun onPageChanged(i: Int) {
        view?.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.let {
            // The page offset arrives in pixels and is divided by density into dp, e.g. 48 px at
            // density 3.0 gives 16. Each call replaces the previous divider decoration.
            for (index in it.itemDecorationCount - 1 downTo 0) {
                // Walking from the last index down keeps the indices still to be visited valid
                // after each removal.
                if (it.getItemDecorationAt(index) is ListDividerDecoration) it.removeItemDecorationAt(index)
            }
            it.addItemDecoration(ListDividerDecoration(requireContext(), 1, i / BaseApplication.instance.resources.displayMetrics.density, 0f, 0f, 16f, 0))
        }
    }
}
