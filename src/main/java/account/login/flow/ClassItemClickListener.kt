/*
 * Handles a tap on a class row by calling the fragment's onClassChosen, then handing the tapped
 * item to its share callback, if set.
 */
package account.login.flow

import account.personal.ability.select.SelectAdapter

class ClassItemClickListener(val fragment: LoginSelectClassFragment) : SelectAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        fragment.onClassChosen()
        fragment.listener?.shareListener?.invoke(fragment.classItems[position])
    }
}
