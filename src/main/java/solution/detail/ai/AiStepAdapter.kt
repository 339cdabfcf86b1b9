/*
 * Binds solution step rows and wires each AiSolutionStepViewHolder's expand, next-step and
 * last-fold arrows, and the row body, to one shared StepClickHandler. That handler binds, toggles
 * and advances steps. Fold state also lives in the FoldController singleton, which supplies the
 * selected-position set and the animating flag read here. Holders of any other type skip all of
 * this and go straight to the base bind.
 */
package solution.detail.ai

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CommonUtils
import app.feed.holder.BaseItemHolder
import app.list.adapter.ListAdapter
import app.list.adapter.ListItem
import app.solution.detail.ai.AiSolutionStepViewHolder
import app.solution.fold.FoldController

internal class AiStepAdapter(val keepOne: FoldController.StepClickHandler<AiSolutionStepViewHolder>) : ListAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as? AiSolutionStepViewHolder
        if (vh != null) {
            keepOne.bindStep(vh, position)
            val stepView = vh.stepView

            CommonUtils.setOnClick(stepView.expandArrow) {
                // The row is made unclickable before toggling, so a second tap on it cannot start
                // another toggle on the same view.
                stepView.isClickable = false
                keepOne.toggleStep(vh)
            }
            CommonUtils.setOnClick(stepView.nextStepArrow) {
                // The holder's item view must still be inside a RecyclerView; while it is
                // detached, the click does nothing.
                val recyclerView = holder.itemView.parent as RecyclerView? ?: return@setOnClick null
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager

                // Without a LinearLayoutManager this is -1, so every position, including
                // NO_POSITION, passes the check below and the scroll path is taken.
                val lastVisibleItemPosition = linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: -1

                val currentPosition = vh.adapterPosition
                // If the step is at or below the last fully visible row, the next row may be off
                // screen. Example: step 4 when row 4 is the last fully visible row scrolls to 5
                // and selects 100 ms later. Step 2 in the same case selects immediately.
                if (currentPosition >= lastVisibleItemPosition) {
                    recyclerView.smoothScrollToPosition(currentPosition + 1)

                    recyclerView.postDelayed({
                        keepOne.selectNextStep(vh)
                    }, 100)
                } else {
                    keepOne.selectNextStep(vh)
                }
            }
            CommonUtils.setOnClick(stepView.lastItemFoldArrow) {
                keepOne.toggleStep(vh)
            }

            CommonUtils.setOnClick(stepView) {
                // A body tap only unfolds a folded step that has a sub part, and never while the
                // controller is animating.
                if (stepView.isFold && !FoldController.animating && stepView.subPart != null) {
                    stepView.isClickable = false
                    keepOne.toggleStep(vh)
                }
            }

            val controller = FoldController
            // A recycled holder whose position is not in the selected set is folded if it is still
            // open. This keeps an unselected step from appearing expanded.
            if (!controller.selectedStepSet.contains(vh.adapterPosition) && !stepView.isFold) {
                controller.foldStep(vh, stepView, false)
            }
        }
        // The base bind runs after the wiring for every holder, whether or not it is a step row.
        super.onBindViewHolder(holder, position, payloads)
    }
}
