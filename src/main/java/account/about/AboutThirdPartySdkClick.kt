package account.about

import android.view.View
import com.fenrozo.business.account.about.AboutActivity

/**
 * Opens the third-party SDK page through the activity's network check.
 */
class AboutThirdPartySdkClick(private val activity: AboutActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.checkNetworkThen { activity.openThirdPartySdkPage() }
    }
}
