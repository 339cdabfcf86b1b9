// Stand-in for the Kotlin Android Extensions synthetic views of layout solution_content_view (the plugin
// is gone from current Kotlin): each property finds its view by id under the view.
package kotlinx.android.synthetic.main.solution_content_view.view

import android.view.View
import android.widget.TextView
import com.edu.ev.latex.android.LaTeXtView
import com.ss.android.tutoring.R

val View.title_question: TextView get() = findViewById(R.id.title_question)
val View.title_answer: TextView get() = findViewById(R.id.title_answer)
val View.title_solution: TextView get() = findViewById(R.id.title_solution)
val View.latex_question: LaTeXtView get() = findViewById(R.id.latex_question)
val View.latex_answer: LaTeXtView get() = findViewById(R.id.latex_answer)
val View.latex_solution: LaTeXtView get() = findViewById(R.id.latex_solution)
val View.tv_id: TextView get() = findViewById(R.id.tv_id)
