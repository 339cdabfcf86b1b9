// Stand-in for the passport SDK's one-key (carrier) sign-in service interface.
package app.sdk.passport.account.onekey.api

interface OneKeyProvider {
    /** "mobile", "unicom", "telecom", or "others" when the SIM's carrier offers no one-key sign-in. */
    val carrier: String
}
