/*
 * Click handler that flips a rating item's selected flag and redraws its view holder with the
 * changed model.
 */
package app.feedback.rating

import android.view.View

class RatingItemClickListener(private val model: RatingItemModel, private val holder: RatingItemViewHolder) : Function1<View, Unit> {

    override fun invoke(view: View) {
        model.isSelected = !model.isSelected
        holder.bind(model)
    }
}
