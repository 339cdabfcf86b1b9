/*
 * Supplies home-screen views and fragments. The guide mask is inflated hidden, swallows touches
 * and hides itself when its got-it button is tapped. It is held weakly in the companion object so
 * that getCacheMaskView can return it while something else still holds it.
 */
package com.fenrozo.business.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.util.CommonUtils
import app.base.BaseApplication
import app.common.view.TouchDelegateBuilder
import app.home.recent.HomeFragment
import app.home.pager.HomeListFragment
import com.fenrozo.commonbusiness.service.home.IHomeService
import com.ss.android.tutoring.R
import java.lang.ref.WeakReference

class HomeServiceImpl : IHomeService {
    override fun generateMaskView(): View {
        val maskView: View =
            LayoutInflater.from(BaseApplication.appContext)
                .inflate(R.layout.home_view_online_answer_submit_hint, null).apply {
                    // fixed id and tag key used to identify the guide mask view
                    id = -97000
                    setTag(-97000, "online_answer_guide_mark_view")
                    visibility = View.GONE
                    // Returning true consumes every touch, so a visible mask blocks the views
                    // beneath it.
                    setOnTouchListener { _: View, _: MotionEvent ->
                        true
                    }
                }
        val gotItView = maskView.findViewById<TextView>(R.id.tv_online_answer_mark_got_it)
        gotItView?.let {
            // Widens the button's touch area by 24 on each side, delegated through its parent.
            TouchDelegateBuilder.create(it, it.parent as View).expand(24f, 24f, 24f, 24f)
        }
        gotItView?.let { tv ->
            CommonUtils.setOnClickListenerSafe(tv) {
                maskView.visibility = View.GONE
            }
        }
        // Shared by all instances. Each call replaces the cached view, and getCacheMaskView
        // returns null once the view is collected.
        cachedMaskView = WeakReference(maskView)
        return maskView
    }

    override fun getCacheMaskView(): View? = cachedMaskView?.get()

    override fun getHomeFragment(isTeacher: Boolean): Fragment {
        return HomeFragment.newInstance(isTeacher);
    }

    override fun getOrderListFragment(status: Int, isTeacher: Boolean): Fragment {
        return HomeListFragment().also {
            // Passed as arguments so the values survive the fragment being re-created.
            it.arguments = Bundle().also {
                it.putInt("bundle_status", status)
                it.putBoolean("bundle_is_teacher", isTeacher)
            }
        }
    }

    companion object {
        private var cachedMaskView: WeakReference<View>? = null

    }
}
