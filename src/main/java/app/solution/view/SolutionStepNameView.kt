/*
 * Compound view that inflates a step-name layout into itself and exposes one setter for the step's
 * text.
 */
package app.solution.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.tutoring.R

class SolutionStepNameView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attr, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.solution_ai_solution_step_name, this, true)
    }

    /**
     * A null name leaves the text empty, because TextView.setText treats null as an empty string.
     */
    public fun setStepName(text: String?) {
        findViewById<TextView>(R.id.tv_last_step_name).text = text
    }

}
