// Stand-in for the passport (account) SDK's account API interface.
package app.sdk.passport.account.api

interface AccountApi
