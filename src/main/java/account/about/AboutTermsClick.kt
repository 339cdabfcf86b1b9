package account.about

import android.view.View
import com.fenrozo.business.account.about.AboutActivity

/**
 * Opens the terms page through the activity's network check.
 */
class AboutTermsClick(private val activity: AboutActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.checkNetworkThen { activity.openTermsPage() }
    }
}
