/*
 * Counts clicks on the About activity: the first click opens a two-second window, and when it
 * ends, six or more counted clicks show the welcome toast before the count resets.
 */
package account.about

import android.view.View
import app.base.BaseApplication
import com.fenrozo.business.account.about.AboutActivity

class VersionClickListener ( private val activity: AboutActivity) :View.OnClickListener{

    override fun onClick(v: View?) {
        activity.retryCount++
        if (activity.hasLaunched) {
            return
        }
        activity.hasLaunched = true

        BaseApplication.mainHandler.postDelayed({
            activity.hasLaunched = false
            if (activity.retryCount >= 6) {
                activity.showWelcomeToast()
            }
            activity.retryCount = 0
        }, 2000)
    }
}
