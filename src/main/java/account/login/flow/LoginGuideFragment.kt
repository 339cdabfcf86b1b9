/*
 * Shows the guest landing screen and sizes its guide image and trial banner from the screen width
 * in pixels. Tapping the banner marks the role as chosen, routes to the home main route and
 * finishes the activity. The login text hands control to the host LoginActivity's login flow.
 * Views are found through findCachedView, which keeps findViewById results per id until
 * onDestroyView clears them.
 */
package account.login.flow

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import a.r.a.track.TrackEvent
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.common.util.click
import app.login.store.LoginSession
import app.router.Router
import app.ui.density.dpToPx
import app.ui.density.screenWidth
import com.fenrozo.business.account.login.page.LoginActivity
import com.ss.android.tutoring.R

class LoginGuideFragment : BaseFragment() {

    /**
     * Created on first use by findCachedView and emptied in onDestroyView, so a rebuilt view
     * hierarchy is never served views from the old one.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.account_login_guide_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Resets the session's step counter to 0 each time the host activity is created.
        LoginSession.setLoginSteps(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen logs the show event again.
        CommonUtils.track(TrackEvent.of("guest_guest_show"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * Returns null without caching when getView() is null, which is before the view exists or
     * after it is destroyed. A null findViewById result is stored, but get then yields null, so
     * the lookup is simply retried on the next call.
     */
    fun findCachedView(@IdRes viewResId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewResId)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(viewResId)
            viewCache?.put(viewResId, view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = BaseApplication.appContext

        /**
         * 根据屏幕分辨率和控件的预设值，计算图片的实际高度
         */
        val screenWidth = context.screenWidth.toFloat()
        val guideImageMargin = context.dpToPx(26f)
        // Keeps the 924:792 ratio across the inset width. Example: a 1080 px screen at density 3
        // gives a 78 px margin, so (1080 - 156) * 792 / 924 = 792 px.
        val targetGuideImageHeight = (screenWidth - guideImageMargin * 2) * 792 / 924
        (findCachedView(R.id.login_guide_iv_image) as ImageView?)?.apply {
            layoutParams?.height = targetGuideImageHeight.toInt()
        }

        val experienceImageMargin = context.dpToPx(55f)
        val experienceImageWidth = screenWidth - experienceImageMargin * 2
        // Banner ratio 250:48. With a 165 px margin on a 1080 px screen, the width is 750 and the
        // height is 750 * 48 / 250 = 144 px.
        val experienceImageHeight = experienceImageWidth * 48 / 250
        findCachedView(R.id.login_guide_view_experience_bg)?.apply {
            layoutParams?.height = experienceImageHeight.toInt()
        }
        // Only the 23 dp value is halved. With height 144 and 23 dp = 69 px, the result is 144 -
        // 34.5 = 109.5, which is stored as 109.
        val experienceIconMargin = (experienceImageHeight - context.dpToPx(23f) / 2)
        (findCachedView(R.id.login_guide_iv_experience_icon) as ImageView?)?.layoutParams?.apply {
            // The margin is only applied when the params carry margins; otherwise the icon keeps
            // its layout position.
            if (this is ViewGroup.MarginLayoutParams) {
                bottomMargin = experienceIconMargin.toInt()
            }
        }

        // Finishing after navigating keeps the guide screen out of the back stack.
        findCachedView(R.id.login_guide_view_experience_bg)?.click {
            CommonUtils.track(TrackEvent.of("guest_trial_click"))
            LoginSession.setRoleChosen(true)
            Router.buildRoute(requireContext(), "//home/home_main").navigate()
            activity?.finish()
        }

        (findCachedView(R.id.login_guide_tv_register_or_login) as TextView?)?.click {
            // The click casts the host to LoginActivity, so this fragment must be hosted by one.
            CommonUtils.track(TrackEvent.of("guest_guest_login_click"))
            (activity as LoginActivity).startLoginFlow()
        }
    }
}
