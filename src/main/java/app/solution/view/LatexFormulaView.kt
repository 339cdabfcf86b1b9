/*
 * Compound view that inflates its own layout into itself and shows one LaTeX formula in it.
 */
package app.solution.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.edu.ev.latex.android.LaTeXtView
import com.ss.android.tutoring.R

class LatexFormulaView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attr, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.solution_ai_solution_stepv2, this, true)
    }

    /**
     * The formula view is looked up on every call; if the inflated layout has no view with that
     * id, the call does nothing.
     */
    public fun setLatexFormula(formula: String?) {
        val latexTextView = findViewById<LaTeXtView>(R.id.ltv_ai_formula_v2)
        latexTextView?.setLaTeXText(formula)
    }
}
