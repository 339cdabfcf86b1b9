/*
 * Pairs the profile detail fragment with the photo-select menu fragment, acting as that menu's
 * listener.
 */
package account.avatar

import account.userinfo.dialog.PhotoSelectMenuFragment

internal class ProfilePresenterBinding(
    val profileView: PersonalDetailFragment,
    val presenter: PhotoSelectMenuFragment
) : PhotoSelectMenuFragment.PhotoSelectMenuListener
