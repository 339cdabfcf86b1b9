/*
 * Click handler that submits the abilities currently selected in the selection fragment.
 */
package account.avatar

import android.view.View

internal class ProfileViewClickAction(
    private val profileView: SelectCommonFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        profileView.submitAbilities(profileView.collectAbilitySelections())
    }
}
