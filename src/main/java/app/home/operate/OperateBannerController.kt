/*
 * Auto-advances the banner pager one page every 6000 ms on the main handler; the running flag
 * keeps start from queuing duplicate posts.
 */
package app.home.operate

import android.content.Context
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.base.BaseApplication

/**
    首页顶部的运营位的控制类
 */
class OperateBannerController(private val context: Context) {

    private var running = false
    private val scrollRunnable = ScrollRunnable()

    /**
     * Both must be assigned before the first tick, as the runnable and page listener read them.
     */
    lateinit var operateViewPager: ViewPager
    lateinit var dotImageView: ImageView

    fun stop() {
        BaseApplication.mainHandler.removeCallbacks(scrollRunnable)
        running = false
    }

    fun start() {
        if (running.not()) {
            BaseApplication.mainHandler.postDelayed(scrollRunnable, 6000L)
            running = true
        }
    }

    private inner class ScrollRunnable : Runnable {
        override fun run() {
            operateViewPager.currentItem += 1
            // If the pager still reports item 0 after advancing, it jumps without animation to
            // 100, which is even and shows the first banner.
            if(operateViewPager.currentItem == 0){
                operateViewPager.setCurrentItem(100, false)
            }
            BaseApplication.mainHandler.postDelayed(scrollRunnable, 6000L)
        }
    }
}
