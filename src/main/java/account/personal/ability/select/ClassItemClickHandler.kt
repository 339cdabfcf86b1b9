/*
 * Adapts ClassItemHolder.clickListener to a (View) -> Unit function for click registration.
 */
package account.personal.ability.select

import android.view.View

class ClassItemClickHandler(
    private val holder: ClassItemHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.clickListener.onClick(view)
    }
}
