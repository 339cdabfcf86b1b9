/*
 * No-argument callback that makes the selection fragment exit or go back.
 */
package account.avatar

internal class ProfileRefreshAction(
    private val profileView: SelectCommonFragment
) : () -> Unit {
    override fun invoke() {
        profileView.exitOrGoBack()
    }
}
