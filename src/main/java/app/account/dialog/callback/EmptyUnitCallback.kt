/*
 * Shared no-op object usable wherever a () -> Unit is required.
 */
package app.account.dialog.callback

object EmptyUnitCallback : () -> Unit {
    override fun invoke() {}
}
