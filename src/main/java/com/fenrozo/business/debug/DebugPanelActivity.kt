package com.fenrozo.business.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.debug.DebugOnlineFragment
import app.debug.DebugPagerAdapter
import app.debug.DebugPanelFragment
import com.ss.android.tutoring.R

/**
 * The debug panel's screen (route //debug/debug): a pager over its pages, the panel (switches and
 * inputs, on the test channels) and the online page (device and user ids).
 */
class DebugPanelActivity : AppCompatActivity() {

    /** The pages DebugPagerAdapter shows, in order. */
    val fragments: List<Fragment> = listOf(DebugPanelFragment(), DebugOnlineFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = ViewPager(this)
        pager.id = R.id.debug_view_pager
        setContentView(pager)
        pager.adapter = DebugPagerAdapter(this, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }
}
