/*
 * Swaps the banner's dot indicator image whenever a page is selected.
 */
package app.home.operate

import androidx.viewpager.widget.ViewPager
import com.ss.android.tutoring.R

class OperateBannerPageListener(private val controller : OperateBannerController) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Parity matches the adapter's two-item cycle: position 7 is odd, so the second dot shows;
        // a different item count needs a different modulus.
        if(position % 2 == 0){
            controller.dotImageView.setImageResource(R.drawable.icon_operate_dot_first)
        }else{
            controller.dotImageView.setImageResource(R.drawable.icon_operate_dot_second)
        }
    }
}
