/*
 * Builds a short preview of an AI solution from the first solution item's oral steps and wires the
 * show-detail button. The preview is rebuilt from scratch on each bind, and the number of steps
 * decides which formula and step-name views go into the list. DetailButtonTouchListener tints the
 * button while it is pressed, and SolutionDetailClickListener opens the full solution when it is
 * clicked.
 */
package app.solution.detail.ai

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.holder.BaseItemHolder
import app.solution.view.LatexFormulaView
import app.solution.view.SolutionStepNameView
import app.common.util.setOnClickListenerSafe
import com.fenrozo.business.solution.detail.viewitem.AiSolutionViewItem
import com.ss.android.tutoring.R
import kotlinx.android.extensions.LayoutContainer

class AiSolutionViewHolder(view: View) : BaseItemHolder<AiSolutionViewItem>(view), LayoutContainer {
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindItem(item: AiSolutionViewItem?) {
        val solution = item?.solution
        val solutionItem = solution?.items?.get(0)
        val stepList = solutionItem?.oralSteps

        // Clears the list first because holders are reused, so a rebind would otherwise append to
        // the previous item's views.
        itemView.findViewById<LinearLayout>(R.id.ll_step_list).removeAllViews()
        val questiontype = solutionItem?.questionType
        itemView.findViewById<TextView>(R.id.ll_ai_solution_question_type).text =
            if (questiontype.isNullOrEmpty()) "Maths expression" else questiontype
        val stepName = solutionItem?.stepName
        val size = stepList?.size
        val stepLayout = itemView.findViewById<LinearLayout>(R.id.ll_step_list)

        // The step count chooses the layout. A null count, when the list is missing, falls into
        // the else branch along with counts of three or more.
        when (size) {
            0 -> {
                //do nothing
            }
            // For a single step, a null or empty step formula falls back to the solution-level
            // formula.
            1 -> {
                val formulaA = LatexFormulaView(context)
                val formulaStep = stepList?.get(0)
                val formula = formulaStep?.formula
                if (formula != null) {
                    if (formula.isEmpty()) {
                        formulaA.setLatexFormula(item?.solution?.formula)
                    } else {
                        formulaA.setLatexFormula(formula)
                    }
                } else {
                    formulaA.setLatexFormula(item?.solution?.formula)
                }
                stepLayout.addView(formulaA)
            }
            2 -> {
                val stepFirst = LatexFormulaView(context)
                stepFirst.setLatexFormula(stepList!![0].formula)
                stepLayout.addView(stepFirst)
                val stepSecondStr = stepList[1].formula
                // The second step and its name header are added only when its formula is
                // non-empty; otherwise only the first formula is shown.
                if (stepSecondStr.isNullOrEmpty()) {
                    //do nothing
                } else {
                    val stepNameView = SolutionStepNameView(context)
                    stepNameView.setStepName(if (stepName.isNullOrEmpty()) "Solve to get" else stepName)
                    stepLayout.addView(stepNameView)
                    val stepSecond = LatexFormulaView(context)
                    stepSecond.setLatexFormula(stepList[1].formula)
                    stepLayout.addView(stepSecond)
                }
            }
            else -> {
                // Longer lists show only the first and last formulas with the step name between
                // them. For five steps, that is step 0, the name (or "Solve to get"), then step 4.
                val stepFirst = stepList?.get(0)
                val stepEnd = stepList?.get(stepList.size - 1)
                val formulaA = LatexFormulaView(context)
                val formulaB = LatexFormulaView(context)
                val stepC = SolutionStepNameView(context)
                formulaA.setLatexFormula(stepFirst?.formula)
                formulaB.setLatexFormula(stepEnd?.formula)
                stepC.setStepName(if (stepName.isNullOrEmpty()) "Solve to get" else stepName)

                stepLayout.addView(formulaA)
                stepLayout.addView(stepC)
                stepLayout.addView(formulaB)
            }
        }

        // The touch listener returns false, so the click listener set next still receives the tap.
        itemView.findViewById<Button>(R.id.btn_show_detail)?.setOnTouchListener(DetailButtonTouchListener(this))
        itemView.findViewById<Button>(R.id.btn_show_detail)?.setOnClickListenerSafe(SolutionDetailClickListener(item))
    }
}
