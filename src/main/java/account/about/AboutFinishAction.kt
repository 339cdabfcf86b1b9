/*
 * Closes the About activity when invoked, as a no-argument function object.
 */
package account.about

import com.fenrozo.business.account.about.AboutActivity

class AboutFinishAction(private val activity: AboutActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
