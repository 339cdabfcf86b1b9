/*
 * A compact numbered step row. It inflates `solution_ai_solution_step` into itself and offers
 * setters that fill the index, the step name and the LaTeX content, hide the decoration image on
 * the last step, and pad the content in narrow mode.
 */
package com.fenrozo.business.solution.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseApplication
import app.util.DensityUtils
import com.edu.ev.latex.android.LaTeXtView
import com.ss.android.tutoring.R

class AiSolutionStepView : LinearLayout {
    /**
     * A null index is shown as the text "null", because `toString` on a nullable Int gives that.
     */
    fun setStepIndex(index: Int?) {
        findViewById<TextView>(R.id.tv_solution_index)?.text = index.toString()
    }

    fun setIsLastStep(isLastStep: Boolean?) {
        // Only true hides the decoration; false and null both leave it visible.
        findViewById<ImageView>(R.id.iv_deco).visibility = if (isLastStep == true) View.GONE else View.VISIBLE
    }


    fun setStepName(name: String?) {
        var content = name
        // A null or empty name is rendered as "Then".
        if (name.isNullOrEmpty()) {
            content = "Then"
        }
        findViewById<LaTeXtView>(R.id.tv_step_name)?.setLaTeXText(content)
    }

    fun setStepContent(result: String?) {
        findViewById<LaTeXtView>(R.id.ltv_step_content)?.setLaTeXText(result)
    }

    fun setNarrowMode(isNarrowMode: Boolean) {
        // Narrow mode sets 8dp of top padding and 16dp of bottom padding, converted to pixels with
        // the app context, and zeroes the sides. Passing false leaves the current padding
        // untouched.
        if (isNarrowMode) {
            findViewById<LaTeXtView>(R.id.ltv_step_content)?.setPadding(
                0,
                DensityUtils.dp2px(BaseApplication.appContext, 8f).toInt(),
                0,
                DensityUtils.dp2px(BaseApplication.appContext, 16f).toInt()
            )
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.solution_ai_solution_step, this, true)
    }
}
