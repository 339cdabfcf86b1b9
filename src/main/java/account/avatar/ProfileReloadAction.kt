package account.avatar

internal class ProfileReloadAction(
    private val profileView: PersonalDetailFragment
) : () -> Unit {
    /**
     * Delegates to onBackClick() so it can be passed as a () -> Unit.
     */
    override fun invoke() {
        profileView.onBackClick()
    }
}
