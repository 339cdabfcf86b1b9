/*
 * No-op callback, used as the default alreadyLoginCallback in LoginRouter.createLoginIntent.
 */
package app.account.ui

object UnitCallback: () -> Unit {
    override fun invoke() {}
}
