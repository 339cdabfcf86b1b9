/*
 * A shared zero-argument function that does nothing and returns Unit.
 */
package account.avatar

object NoopUnitAction : Function0<Unit> {
    override fun invoke() {}
}
