/*
 * Handles a further page of student questions: it appends them to the held questions, rebuilds
 * models for the whole list and sets the footer.
 */
package app.solution.list

import app.solution.page.ListQuestionPage
import io.reactivex.functions.Consumer

class QuestionListConsumer<T>(private val viewModel: BookListViewModel) : Consumer<T> {
    override fun accept(t: T) {
        t as ListQuestionPage
        val entities = t.entities
        if (entities != null) {
            // Stored only when entities exist, so a page without them leaves the cursor unchanged.
            viewModel.studentPage = t
            viewModel.studentQuestions.addAll(entities)
            // Rebuilt from all held questions, so 20 held plus 20 new yields 40 models.
            val result = viewModel.questionModels(viewModel.studentQuestions)
            viewModel.studentHasMore = t.hasMore
            val footerState = when {
                viewModel.studentHasMore -> FooterState.PAGING
                result.isEmpty() -> FooterState.HIDE
                else -> FooterState.NO_MORE
            }
            viewModel.reduce(AppendPagingReducer(result, footerState = footerState))
        } else {
            viewModel.reduce(EmptyReducer)
        }
        if (t.errorCode == 5) {
            viewModel.checkAppUpdate()
        }
        viewModel.updateFooter()
    }
}
