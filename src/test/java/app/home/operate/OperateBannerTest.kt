package app.home.operate

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home header's operation banner (C3): the pages alternate between the VIP offer and the invitation, and turn on their own. */
@RunWith(RobolectricTestRunner::class)
class OperateBannerTest {

    @Test
    fun bannerShowsTheOffersAndTurnsEverySixSeconds() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager(activity).apply { id = R.id.view_pager }
        activity.setContentView(pager)
        // as BaseHeadView.setupViewPager joins them
        val controller = OperateBannerController(activity)
        controller.operateViewPager = pager
        controller.dotImageView = ImageView(activity)
        pager.adapter = OperateBannerAdapter(activity.supportFragmentManager)
        pager.currentItem = 100
        pager.addOnPageChangeListener(OperateBannerPageListener(controller))
        shadowOf(Looper.getMainLooper()).idle()

        fun shownText(): String {
            val page = activity.supportFragmentManager.fragments
                .filterIsInstance<OperateBannerFragment>().first { it.isResumed }
            return page.requireView().findViewById<TextView>(R.id.operate_tv_content).text.toString()
        }
        assertEquals(activity.getString(R.string.operate_buy_card_bag), shownText())
        // the VIP offer opens the VIP page in the no-bar browser
        activity.supportFragmentManager.fragments.filterIsInstance<OperateBannerFragment>().first { it.isResumed }
            .requireView().findViewById<android.view.View>(R.id.operate_layout_root_view).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.fenrozo.business.ad.VipCenterWebActivity", opened.component!!.className)
        assertEquals("homepage", opened.getStringExtra("from_page"))
        assertTrue(opened.getStringExtra("url")!!.contains("/solution/vip?group="))

        controller.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100))
        assertEquals(101, pager.currentItem)
        assertEquals(activity.getString(R.string.operate_invite_friends), shownText())

        controller.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100))
        assertEquals(101, pager.currentItem)
    }
}
