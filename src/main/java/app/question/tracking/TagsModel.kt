/*
 * Shows the tags joined by " | " and a homework type label, then sets the row's own margins by
 * displayMode. The margins are written into the view's existing layout params, so they take effect
 * only when those are margin params.
 */
package app.question.tracking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseApplication
import app.lookup.EducationOptions
import com.ss.android.tutoring.R

class TagsModel(var tags: List<String>, val displayMode: Int, val questionType: Int) : DetailModel<Any?>(null) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_tags_model

    override fun bindView(v: View?) {
        v?.findViewById<TextView>(R.id.tags)?.text = tags.joinToString(" | ")

        // A negative questionType hides the label but keeps its space.
        if (questionType < 0) {
            v?.findViewById<TextView>(R.id.question_type)?.visibility = View.INVISIBLE
        } else {
            v?.findViewById<TextView>(R.id.question_type)?.text = EducationOptions.homeworkTypeLabel(questionType)
        }

        val lp = v?.layoutParams
        val mlp = lp as? ViewGroup.MarginLayoutParams
        val scale = BaseApplication.instance.resources.displayMetrics.density
        // displayMode 3 gives a top margin of 0 and a bottom of 20dp, and any other mode gives
        // 16dp on both sides. At density 2, 20dp becomes (40+0.5).toInt() = 40 px.
        mlp?.topMargin = if (displayMode == 3) {
            0
        } else {
            (16 * scale + 0.5f).toInt()
        }

        mlp?.bottomMargin = ((if (displayMode == 3) { 20 } else 16) * scale + 0.5f).toInt()
    }
}
