/*
 * Shows the no-answer result of a question search. The presenter pushes a title, the question
 * image and a list of recommended textbooks into this fragment's layout. Views are looked up on
 * every call, so a call that arrives while the fragment has no view changes nothing. Errors arrive
 * as text and are shown as a toast.
 */
package app.solution.noanswer

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.mvp.MvpFragment
import app.ui.toast.ToastUtils
import com.fenrozo.business.solution.presenter.SolutionNoAnswerRecommendBookPresenter
import com.fenrozo.business.solution.widget.OriginalQuestionView
import com.ss.android.tutoring.R
import com.welsato.h.manual_solve.proto.PB_ManualSolve
import com.welsato.h.model_library.proto.Model_Library
import original.question.SolutionNoAnswerView

/**
 * No answer was found and no online answer is offered: shows the question's image and the books
 * the search recommends instead.
 */
class SolutionNoAnswerFragment : MvpFragment<SolutionNoAnswerRecommendBookPresenter>(), SolutionNoAnswerView {

    override fun getLayoutId(): Int = R.layout.solution_fragment_no_answer

    override fun getEventName(): String = "homework_no_result_show"

    override fun initViews(v: View) {
    }

    override fun createPresenter(): SolutionNoAnswerRecommendBookPresenter =
        SolutionNoAnswerRecommendBookPresenter(this)

    override fun loadData() {
    }

    /** One line per book: its name and grade. */
    override fun showTextbooks(textbooks: List<Model_Library.Textbook>) {
        // Returns early when the fragment has no view yet.
        val container = view?.findViewById<LinearLayout>(R.id.ll_recommend_books) ?: return
        // The container is cleared first, so each call replaces the list instead of adding to it.
        container.removeAllViews()
        for (book in textbooks) {
            val line = TextView(container.context)
            // Each line shows only the book's name; a null name gives an empty line.
            line.text = book.name ?: ""
            line.setTextColor(0xFF222222.toInt())
            // The padding is 12 raw pixels above and below, not scaled by density.
            line.setPadding(0, 12, 0, 12)
            container.addView(line)
        }
        // The heading is hidden when there are no books.
        view?.findViewById<TextView>(R.id.tv_recommend_books_title)?.visibility =
            if (textbooks.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showTitle(title: String?) {
        // A null title clears the text.
        view?.findViewById<TextView>(R.id.tv_no_answer_title)?.text = title
    }

    override fun showError(error: String?) {
        // A null error shows no toast.
        if (error != null) {
            ToastUtils.show(error)
        }
    }

    override fun showExplanation(result: PB_ManualSolve.GetManualSolveExplanationResp?, fromCache: Boolean) {
    }

    override fun showSolution(question: String?, answer: String?) {
        // Hands the question and answer strings to the OriginalQuestionView, if the layout has
        // one.
        view?.findViewById<OriginalQuestionView>(R.id.original_question_view)?.setImage(question, answer)
    }

    override fun hideLoading() {
    }
}
