/*
 * An immutable value holder for one order's id, grade, reward amount, type, and creation and
 * finish timestamps.
 */
package app.question.tracking

data class OrderInfoData(
        val orderId: Long,
        val grade: Int,
        val createTimeMsec: Long,
        val finishTimeMsec: Long,
        val rewardAmount: Int,
        val orderType: Int
)
