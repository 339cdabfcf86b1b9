/*
 * Handles a page of student questions. On success it rebuilds the question models, stores the
 * paging data and applies PagingSuccessReducer; otherwise it applies ErrorCodeReducer with the
 * page's code. The stored question list is cleared first on every call, and the footer is
 * refreshed last.
 */
package app.solution.list

import app.solution.page.ListQuestionPage
import io.reactivex.functions.Consumer

class QuestionListObserver(private val viewModel: BookListViewModel) : Consumer<ListQuestionPage> {
    override fun accept(it: ListQuestionPage?) {
        // Cleared even when the load fails, so a failed page leaves studentQuestions empty.
        viewModel.studentQuestions.clear()
        // Success needs errorCode 0 and no error message. A null page has a null errorCode, so it
        // counts as a failure and gets code -1 below.
        val isLoadSuccess = it?.errorCode == 0 && it.errorMessage.isNullOrEmpty()
        if (isLoadSuccess) {
            val questionEntities = it?.entities
            val questionModels =
                questionEntities?.let { entities -> viewModel.questionModels(entities) } ?: listOf()
            viewModel.studentHasMore = it?.hasMore ?: false
            viewModel.reduce(
                PagingSuccessReducer(
                    questionModels,
                    when {
                        // The order matters because more pages win: hasMore with zero models still
                        // gives PAGING, while zero models with no more pages gives HIDE.
                        it?.hasMore == true -> FooterState.PAGING
                        questionModels.isEmpty() -> FooterState.HIDE
                        else -> FooterState.NO_MORE
                    }
                )
            )
            it?.entities?.let { entities -> viewModel.studentQuestions.addAll(entities) }
            viewModel.studentPage = it
        } else {
            viewModel.reduce(
                ErrorCodeReducer(
                    it?.errorCode ?: -1
                )
            )
        }
        // Code 5 triggers an app update check on both the success and the failure path.
        if (it?.errorCode == 5) {
            viewModel.checkAppUpdate()
        }
        viewModel.updateFooter()
    }
}
