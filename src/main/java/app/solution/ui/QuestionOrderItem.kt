/*
 * Bundles a quiz order, its type tag and click listener for a card.
 */
package app.solution.ui

import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder

class QuestionOrderItem(
    val item: QuizOrder,
    val type: Int,
    val clickTeacherListener: OrderCardListener
)
