/*
 * Supplies an effectively endless banner strip by reporting Int.MAX_VALUE pages and cycling
 * through two fixed banner wrappers, creating a fragment for each page on demand.
 */
package app.home.operate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ss.android.tutoring.R

/**
 * With this behaviour only the visible page's fragment is resumed; the others are held at most in
 * the started state.
 */
class OperateBannerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val items = listOf(
            OperateBannerWrapper(
                    0,
                    R.drawable.xml_bg_corner_8_solid_gradient_green_ripple,
                    R.drawable.icon_operate_buy_card_bag,
                    R.string.operate_buy_card_bag,
                    R.color.text_green,
                    R.drawable.icon_operate_green_arrow
            ),
            OperateBannerWrapper(
                    1,
                    R.drawable.xml_bg_corner_8_solid_gradient_purple_ripple,
                    R.drawable.icon_operate_invite_friends,
                    R.string.operate_invite_friends,
                    R.color.text_purple,
                    R.drawable.icon_operate_purple_arrow
            )
    )

    /**
     * Page index modulo the list size picks the wrapper, e.g. position 5 gives 5 % 2 = 1, the
     * operateType 1 entry.
     */
    override fun getItem(position: Int): Fragment =
            OperateBannerFragment.newInstance(items[position % items.size])


    override fun getCount(): Int = Int.MAX_VALUE
}
