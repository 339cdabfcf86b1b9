package app.solution.ui

import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder

/**
 * Told when a teacher's order card is tapped, with the card's order.
 */
interface OrderCardListener {
    fun onItemClick(data: QuizOrder)
}
