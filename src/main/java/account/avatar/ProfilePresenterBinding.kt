package account.avatar

import account.userinfo.dialog.PhotoSelectMenuFragment

/**
 * Declares no members of its own; it only carries the two fragments.
 */
internal class ProfilePresenterBinding(
    private val profileView: PersonalDetailFragment,
    private val presenter: PhotoSelectMenuFragment
) : PhotoSelectMenuFragment.PhotoSelectMenuListener
