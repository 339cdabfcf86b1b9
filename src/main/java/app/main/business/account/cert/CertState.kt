/*
 * Single shared flag for whether a certification conflict has been resolved; it starts false.
 */
package app.main.business.account.cert

object CertState {
    @JvmField
    var conflictResolved: Boolean = false
}
