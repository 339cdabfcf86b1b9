package app.home.operate

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.BackendTestBase
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.business.main.splash.AppStart
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home header's operation banner (C3): the pages alternate between the VIP offer and the invitation, and turn on their own. */
@RunWith(RobolectricTestRunner::class)
class OperateBannerTest : BackendTestBase() {

    @Test
    fun bannerOnHomeShowsTheOffersAndTurnsEverySixSeconds() {
        AppStart.fresh()
        val main = AppStart.toMainAsVisitor()
        val pager = main.findViewById<ViewPager>(R.id.head_student_visitor_viewpager_operate)
        // the header puts its pages in the fragment manager that holds Home
        val fragments = main.supportFragmentManager

        fun shown(): OperateBannerFragment = fragments.fragments.filterIsInstance<OperateBannerFragment>().first { it.isResumed }
        fun shownText() = shown().requireView().findViewById<TextView>(R.id.operate_tv_content).text.toString()
        assertEquals(100, pager.currentItem)
        assertEquals(main.getString(R.string.operate_buy_card_bag), shownText())
        // the VIP offer opens the VIP page, which asks a visitor to sign in first
        shown().requireView().findViewById<View>(R.id.operate_layout_root_view).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, opened.component!!.className)

        // the header turns the banner while home shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100))
        assertEquals(101, pager.currentItem)
        assertEquals(main.getString(R.string.operate_invite_friends), shownText())
    }
}
