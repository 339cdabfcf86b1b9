/*
 * Binds one AI solution step row whose look depends on whether its item is expanded, and links
 * that row to FoldController as a fold holder. Each payload bind stores the holder on the item,
 * sets the step name and the arrow angle, and then fills either the final-step layout or the
 * regular-step layout. The fold controller calls onLayoutChanged to collapse rows that are no
 * longer selected.
 */
package app.solution.detail.ai

import android.view.View
import com.fenrozo.business.solution.detail.viewitem.SolutionAiDetailContentViewItem
import com.fenrozo.business.solution.widget.AiSolutionDetailStepView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import app.feed.holder.BaseItemHolder
import app.solution.fold.FoldController

class AiSolutionStepViewHolder(view: View) :
    BaseItemHolder<SolutionAiDetailContentViewItem>(view), FoldController.FoldHolder {

    val stepView: AiSolutionDetailStepView =
        view.findViewById(R.id.ll_ai_list_step)

    override fun onBindDeferred() {

    }

    override fun onBindPayloads(item: SolutionAiDetailContentViewItem?, payloads: MutableList<Any>) {
        super.onBindPayloads(item, payloads)
        // Stores this holder on the item so that code holding only the item can reach the live
        // row.
        item?.holder = this
        val view = stepView

        view.setStepName(item?.oralStep?.displayText())
        val trigger = view.findViewById<PressImageView>(R.id.iv_step_expand)
        // The arrow rests at 0 degrees while folded and at 180 degrees while open.
        trigger.rotation = if (stepView.isFold) 0f else 180f
        // An expanded item is drawn as the last step: its formula is shown, or its remark when the
        // formula is null or empty, and the row cannot be tapped.
        if (item?.expanded!!) {
            stepView.setIsLastStep(true)
            if (item.oralStep.formula.isNullOrEmpty()) {
                stepView.setLastStepFormula(item.oralStep.remark)
            } else {
                stepView.setLastStepFormula(item.oralStep.formula)
            }
            stepView.setClickable(false)
        } else {
            stepView.setIsLastStep(false)
            // With no next-step text there is nothing to unfold, so the expand arrow is hidden and
            // taps are turned off.
            if (item.text.isNullOrEmpty()) {
                stepView.findViewById<PressImageView>(R.id.iv_step_expand).visibility = View.GONE
                stepView.setClickable(false)
            } else {
                stepView.findViewById<PressImageView>(R.id.iv_step_expand).visibility = View.VISIBLE
                stepView.setClickable(true)
                stepView.setNextStepFormula(item.text)
            }
            stepView.setStepFormula(item.oralStep.formula)
            val showRemark = item.oralStep.remark
            // The remark line falls back to the step's display text when the remark is null or
            // empty.
            stepView.setStepRemark(if (showRemark.isNullOrEmpty()) item.oralStep.displayText() else showRemark)
        }
    }

    /**
     * Turns the fold arrow between 180 and 0 degrees; isExpand picks the direction, and the
     * animated branch targets lastItemFoldArrow explicitly.
     */
    fun onBindRotation(isExpand: Boolean, animate: Boolean) {
        if (animate) {
            if (isExpand) {
                stepView.animateRotation(stepView.lastItemFoldArrow, 180f, 0f, true)
            } else {
                stepView.animateRotation(stepView.lastItemFoldArrow, 0f, 180f, true)
            }
        } else {
            // Without animation the arrow argument is left to its default
            if (isExpand) {
                stepView.animateRotation(fromValue = 180f, toValue = 0f, animate = true)
            } else {
                stepView.animateRotation(fromValue = 0f, toValue = 180f, animate = true)
            }
        }
    }

    override fun onLayoutChanged() {
        // A row whose adapter position is not in FoldController.selectedStepSet, and which is
        // still open, is folded without animation and its arrow is reset to 0 degrees.
        if (!FoldController.selectedStepSet.contains(adapterPosition) && !stepView.isFold) {
            FoldController.foldStep(this, stepView, false)
            stepView.expandArrow.rotation = 0f
        }
    }

    override fun onRelease() {
    }
}
