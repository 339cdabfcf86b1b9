/*
 * Routes a tapped board row to the owner fragment's listener, passing the board item at that
 * position.
 */
package account.login.flow

import account.personal.ability.select.SelectAdapter

class BoardItemClickListener(
    val owner: LoginSelectBoardFragment
) : SelectAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        owner.resetState()
        owner.listener?.onLoginResult?.invoke(owner.boardItems[position])
    }
}
