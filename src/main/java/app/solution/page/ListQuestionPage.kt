/*
 * Holds one page of questions with its next offset, more flag and error details.
 */
package app.solution.page

import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion

data class ListQuestionPage(
    val entities: List<SlnQuestion>?,
    val offset: Long,
    val hasMore: Boolean,
    val errorCode: Int?,
    val errorMessage: String?
)
