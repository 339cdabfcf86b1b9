/*
 * Callbacks a presenter uses to push textbooks, a title, errors, an explanation flagged by whether
 * it came from cache, and a question with its answer, then hide loading; the string and
 * explanation arguments may be null.
 */
package original.question

import app.ui.mvp.MvpView
import com.welsato.h.manual_solve.proto.PB_ManualSolve
import com.welsato.h.model_library.proto.Model_Library

/**
 * 题目解析：教材名字、详细解析
 */
interface SolutionNoAnswerView : MvpView {
    fun showTextbooks(textbooks: List<Model_Library.Textbook>)
    fun showTitle(title: String?)
    fun showError(error: String?)
    fun showExplanation(result: PB_ManualSolve.GetManualSolveExplanationResp?, fromCache: Boolean)
    fun showSolution(question: String?, answer: String?)
    fun hideLoading()
}
