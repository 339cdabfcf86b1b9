/*
 * No-argument callback that closes the personal orders activity by finishing it.
 */
package app.account.orders.ui

import com.fenrozo.business.account.orders.PersonalOrdersActivity

internal class ActivityFinishAction(private val activity: PersonalOrdersActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
