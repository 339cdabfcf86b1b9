/*
 * A click action that ignores the clicked view. It opens the in-app browser route on a fixed page,
 * then reports a track event.
 */
package home.answer

import android.view.View
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.router.Router
import a.r.a.track.TrackEvent

object OpenQuestionerHomeAction : (View) -> Unit {
    override fun invoke(view: View) {
        val route = Router.buildRoute(BaseApplication.appContext, "//common/browser_activity")
        route.intent.putExtra("url", "https://pages.example/page/ejs/5f7fb657b8490202ece6df5e?appType=H")
        route.open()
        CommonUtils.reportTrackEvent(TrackEvent.of("questioner_homepage_itiwen_click"))
    }
}
