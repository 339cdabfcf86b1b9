/*
 * Wraps the activity as a no-argument function that finishes it when invoked.
 */
package app.home.recentwatched

import com.fenrozo.business.home.view.RecentWatchedActivity

class FinishActivityAction(private val activity: RecentWatchedActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
