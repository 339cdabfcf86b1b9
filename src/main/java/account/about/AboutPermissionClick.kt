package account.about

import android.view.View
import com.fenrozo.business.account.about.AboutActivity

/**
 * Opens the permission page through the activity's network check.
 */
class AboutPermissionClick(private val activity: AboutActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.checkNetworkThen { activity.openPermissionPage() }
    }
}
