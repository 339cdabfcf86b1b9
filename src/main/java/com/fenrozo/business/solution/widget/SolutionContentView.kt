/*
 * Shows one ContentText item as up to three LaTeX sections (question, answer and solution), each
 * with a title, plus an ID line. Every constructor ends in the primary one, whose init inflates
 * the layout and gives all three LaTeX views the same reload icon. The answer title's layout text
 * is then captured once. bindSolution resets the sections, picks each text by bundler version,
 * renames the answer title when no solution shows, and pads the question title when an icon is
 * wanted.
 */
package com.fenrozo.business.solution.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.db.solution.ContentText
import app.html.DpiMode
import androidx.core.view.isVisible
import app.ui.widget.ext.view.setLatexText
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.solution_content_view.view.*

class SolutionContentView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Both shorter constructors pass null attributes and style 0, so inflation happens once, in
    // the init block of the primary constructor.
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // attachToRoot true puts the inflated views under this FrameLayout; the synthetic
        // accessors used below look them up there, so this must run before any of them is read.
        LayoutInflater.from(context).inflate(R.layout.solution_content_view, this, true)
        latex_question?.retryIconDrawable = (
            ContextCompat.getDrawable(
                BaseApplication.instance,
                R.drawable.ui_standard_ic_latex_reload
            )
        )
        latex_answer?.retryIconDrawable = (
            ContextCompat.getDrawable(
                BaseApplication.instance,
                R.drawable.ui_standard_ic_latex_reload
            )
        )
        latex_solution?.retryIconDrawable = (
            ContextCompat.getDrawable(
                BaseApplication.instance,
                R.drawable.ui_standard_ic_latex_reload
            )
        )
    }

    // Kotlin runs initializers and init blocks in text order, so this reads the title after
    // inflation. It keeps the layout's own title so a later bind can undo the rename done when no
    // solution section shows.
    private val answerTitleText: CharSequence? = title_answer?.text

    // A null item returns before anything is touched, so the view keeps what an earlier bind
    // showed. Every section is hidden first and shown again only when the item has its text.
    fun bindSolution(item: ContentText?, hasTitleIcon: Boolean) {

        if (item == null) {
            return
        }

        // Without this reset, a section shown for an earlier item would stay visible when the new
        // item lacks that text.
        title_question?.visibility = View.GONE
        latex_question?.visibility = View.GONE
        title_answer?.visibility = View.GONE
        latex_answer?.visibility = View.GONE
        title_solution?.visibility = View.GONE
        latex_solution?.visibility = View.GONE

        // The ID line is set for every non-null item, even when all three sections end up hidden.
        tv_id?.text = "ID：${item.bundlerItemId}"

        item.apply {
            // Bundler version 1 prefers the v1 texts and falls back to the plain texts. Every other type
            // does the reverse. A section is shown only when the text it picks is non-null and
            // non-empty.
            when (bundlerVersion) {
                1 -> {
                    // Only version 1 sets this strategy, and nothing resets it, so a view bound as
                    // version 1 keeps the high-DPI strategy for later items of other versions.
                    latex_question?.setSnapshotImageSizeStrategy(DpiMode.DPI_HIGHER)
                    latex_answer?.setSnapshotImageSizeStrategy(DpiMode.DPI_HIGHER)
                    latex_solution?.setSnapshotImageSizeStrategy(DpiMode.DPI_HIGHER)

                    // Example: v1Content is "" and content is "x", so the else branch shows "x".
                    // If both are empty, the question stays hidden from the reset above.
                    if (!v1Content.isNullOrEmpty()) {
                        //有题目
                        title_question?.visibility = View.VISIBLE

                        latex_question?.visibility = View.VISIBLE
                        latex_question?.setLatexText(item.v1Content, item.bundlerItemId)
                    } else if (!content.isNullOrEmpty()){
                        //有题目
                        title_question?.visibility = View.VISIBLE

                        latex_question?.visibility = View.VISIBLE
                        latex_question?.setLatexText(item.content, item.bundlerItemId)
                    }



                    // Same choice as the question: v1Answer if non-empty, else answer, else the
                    // answer section stays hidden.
                    if (!v1Answer.isNullOrEmpty()) {
                        //有答案
                        title_answer.visibility = View.VISIBLE

                        latex_answer?.visibility = View.VISIBLE
                        latex_answer?.setLatexText(item.v1Answer, item.bundlerItemId)
                    } else if (!item.answer.isNullOrEmpty()){
                        //有答案
                        title_answer.visibility = View.VISIBLE

                        latex_answer?.visibility = View.VISIBLE
                        latex_answer?.setLatexText(item.answer, item.bundlerItemId)
                    }


                    if (!v1Hint.isNullOrEmpty()) {
                        //有解析
                        title_solution.visibility = View.VISIBLE

                        latex_solution?.visibility = View.VISIBLE
                        latex_solution?.setLatexText(item.v1Hint, item.bundlerItemId)
                    } else if (!hint.isNullOrEmpty()){
                        //有解析
                        title_solution.visibility = View.VISIBLE

                        latex_solution?.visibility = View.VISIBLE
                        latex_solution?.setLatexText(item.hint, item.bundlerItemId)
                    }
                }
                else -> {
                    // Any version other than 1, such as 0 or 2, lands here. With content "a" and
                    // v1Content "b" the question shows "a"; with content "" it shows "b".
                    if (!content.isNullOrEmpty()) {
                        //有题目
                        title_question?.visibility = View.VISIBLE

                        latex_question?.visibility = View.VISIBLE
                        latex_question?.setLatexText(item.content, item.bundlerItemId)
                    } else if (!v1Content.isNullOrEmpty()){
                        //有题目
                        title_question?.visibility = View.VISIBLE

                        latex_question?.visibility = View.VISIBLE
                        latex_question?.setLatexText(item.v1Content, item.bundlerItemId)
                    }



                    if (!answer.isNullOrEmpty()) {
                        //有答案
                        title_answer.visibility = View.VISIBLE

                        latex_answer?.visibility = View.VISIBLE
                        latex_answer?.setLatexText(item.answer, item.bundlerItemId)
                    } else if (!item.v1Answer.isNullOrEmpty()){
                        //有答案
                        title_answer.visibility = View.VISIBLE

                        latex_answer?.visibility = View.VISIBLE
                        latex_answer?.setLatexText(item.v1Answer, item.bundlerItemId)
                    }


                    if (!hint.isNullOrEmpty()) {
                        //有解析
                        title_solution.visibility = View.VISIBLE

                        latex_solution?.visibility = View.VISIBLE
                        latex_solution?.setLatexText(item.hint, item.bundlerItemId)
                    } else if (!v1Hint.isNullOrEmpty()){
                        //有解析
                        title_solution.visibility = View.VISIBLE

                        latex_solution?.visibility = View.VISIBLE
                        latex_solution?.setLatexText(item.v1Hint, item.bundlerItemId)
                    }
                }
            }
        }

        //有答案无解析时，替换答案标题
        if (title_answer.isVisible && !title_solution.isVisible) {
            // Example: an item with an answer but no hint in either field shows the answer section
            // under the solution string. isVisible reads only the title view's own visibility
            // flag.
            title_answer.text = BaseApplication.instance.getString(R.string.solution_solution)
        } else {
            // Restoring the captured title is needed because a rebound view may still carry the
            // text set by an earlier item.
            title_answer?.text = answerTitleText
        }

        // Uses the application's display density. Example: density 3.0 gives 24 × 3.0 + 0.5 =
        // 72.5, which toInt truncates to 72 px; the + 0.5 rounds to the nearest pixel.
        if (hasTitleIcon) {
            //24dp 转 px
            title_question?.setPadding(0, (BaseApplication.instance.resources.displayMetrics.density * 24 + 0.5f).toInt(), 0, 0)
        } else {
            // setPadding sets all four sides, so this also clears any left, right or bottom
            // padding. The reset matters because padding persists across binds.
            title_question?.setPadding(0, 0, 0, 0)
        }
    }
}
