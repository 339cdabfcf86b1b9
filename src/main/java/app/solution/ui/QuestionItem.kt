/*
 * Pairs a solution question with an integer type tag for display.
 */
package app.solution.ui

import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion

class QuestionItem(
    val item: SlnQuestion,
    val type: Int
)
