/*
 * Click function passing the position captured at bind time to the holder's nullable listener.
 */
package account.personal.ability.select

import android.view.View

class LanguageItemClickAction(
    private val holder: LanguageItemHolder,
    private val position: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.listener?.onItemClick(position)
    }
}
