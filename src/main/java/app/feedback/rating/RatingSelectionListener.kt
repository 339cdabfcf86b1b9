/*
 * Single-method callback that receives an Int rating; RatingDialog passes it to its presenter on
 * submit.
 */
package app.feedback.rating

fun interface RatingSelectionListener {
    fun onRatingSelected(rating: Int)
}
