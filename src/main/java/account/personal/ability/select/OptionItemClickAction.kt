/*
 * Click function that passes a fixed position to the given RoleItemAdapter's listener, if one is
 * set.
 */
package account.personal.ability.select

import android.view.View

class OptionItemClickAction(
    private val holder: RoleItemAdapter,
    private val position: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.listener?.onItemClick(position)
    }
}
