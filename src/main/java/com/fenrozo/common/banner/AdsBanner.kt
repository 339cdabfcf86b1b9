/*
 * Shows a looping ad carousel in a rounded card. Items go into a ViewPager padded with a copy of
 * the last item in front and a copy of the first item at the end, and each real item gets one
 * indicator dot. setItems builds the pages and dots and selects page 1. PageChangeListener maps
 * page positions to dot indexes and, when scrolling goes idle on a copy, jumps without animation
 * to the matching real page. startAutoPlay ticks every 5 seconds on the main thread and advances
 * one page, using a fake-drag animation when it can. A user drag or detaching from the window
 * stops auto-play, and going idle restarts it.
 */
package com.fenrozo.common.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import module.app.common.banner.BannerAnimatorUpdateListener
import module.app.common.banner.ItemViewFactory
import app.base.BaseApplication

class AdsBanner : androidx.cardview.widget.CardView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        elevation = 0f // 无阴影
        // Rounds 10dp to whole pixels: density 2.75 gives 27.5+0.5 = 28 px.
        radius =
            (BaseApplication.instance.resources.displayMetrics.density * 10 + 0.5f).toInt().toFloat() // 圆角10dp
        // Inflates view_pager and ll_indicator as children of this card; every findViewById below
        // depends on this.
        View.inflate(context, R.layout.ui_standard_ads_banner_layout, this)
    }

    /**
     * Non-null while auto-play is ticking; stopAutoPlay clears it so startAutoPlay can subscribe
     * again.
     */
    private var autoPlayDisposable: Disposable? = null

    private var itemFactory: ItemViewFactory? = null
    private val itemViews = ArrayList<View>()
    private val indicators = ArrayList<ImageView>()
    /**
     * Matches itemViews entry for entry, including the two edge copies.
     */
    private val dataList = ArrayList<String>()
    /**
     * Pager position of the shown page. Real items sit at 1..n, so 1 is the first real item.
     */
    private var currentIndex = 1
    private val autoPlayListener = AutoPlayAnimatorListener()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }

    fun stopAutoPlay() {
        Logger.d("module-banner", "AdsBanner stopAutoPlay")
        autoPlayDisposable?.dispose()
        autoPlayDisposable = null
    }

    fun startAutoPlay() {
        // A single item has no neighbour to loop to, so auto-play stays off.
        if (dataList.size == 1) {
            return
        }

        // Prevents a second interval from stacking on one that is still live.
        if (autoPlayDisposable == null || autoPlayDisposable?.isDisposed == true) {
            Logger.d("module-banner", "AdsBanner startAutoPlay")
            autoPlayDisposable =
                Observable.interval(
                    DEFAULT_AUTO_PLAY_INTERVAL, DEFAULT_AUTO_PLAY_INTERVAL,
                    TimeUnit.SECONDS, Schedulers.computation()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(DisposeLogger.instance)
                    .subscribe {
                        Logger.d("module-banner", "AdsBanner startAutoPlay setCurrentItem ${currentIndex + 1}")
                        // beginFakeDrag returns false while a drag is already in progress; in that
                        // case the page is advanced with setCurrentItem instead.
                        if (findViewById<ViewPager>(R.id.view_pager).beginFakeDrag()) {
                            autoPlayListener.startAutoPlayAnimation(this)
                        } else {
                            scrollToNext(true)
                        }
                    }
        }
    }

    /**
     * 切换到下一个了
     */
    fun scrollToNext(scroll: Boolean) {
        // Relies on currentIndex being the page on screen, which onPageSelected keeps up to date.
        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(currentIndex + 1, scroll)
    }

    /**
     * 设置指示器状态
     */
    fun setCurrentIndicatorShow(current: Int) {
        Logger.d("module-banner", "AdsBanner setCurrentIndicatorShow, selected position is $current")
        val indicatorSize = indicators.size
        // With one item no dots exist, so this loop does nothing.
        for (position in 0 until indicatorSize) {
            if (position == current) {
                // 显示当前的
                indicators[position].setImageResource(R.drawable.ui_standard_banner_indicator_selected)
            } else {
                // 其他都显示未选中的
                indicators[position].setImageResource(R.drawable.ui_standard_banner_indicator_normal)
            }
        }
    }

    fun setItems(data: ArrayList<String>, itemFactory: ItemViewFactory) {
        // An empty list leaves the previous pages and dots as they were.
        if (data.isEmpty()) {
            return
        }

        this.itemFactory = itemFactory

        val dataSize = data.size

        itemViews.clear()
        dataList.clear()

        // One item gets a single page with no copies and, further down, no dots.
        if (dataSize == 1) {
            itemViews.add(itemFactory.createItemView(data[0], 0))
            dataList.add(data[0])
        } else {
            // 最后一个Item放在第一个
            try {
                // Example with data [A, B, C]: the pages become C, A, B, C, A and dataList matches
                // them, so page 1 is A and page 4 is a copy of A.
                itemViews.add(itemFactory.createItemView(data[dataSize - 1], dataSize - 1))
                dataList.add(data[data.size - 1])

                // 中间各个Item放在原位子上
                for (i in 0 until dataSize) {
                    itemViews.add(itemFactory.createItemView(data[i], i))
                    dataList.add(data[i])
                }

                // 第一个Item放在最后一个
                itemViews.add(itemFactory.createItemView(data[0], 0))
                dataList.add(data[0])
            } catch (e : IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        // 设置指示器
        indicators.clear()
        // Old dots are removed first so repeated setItems calls do not pile them up.
        findViewById<LinearLayout>(R.id.ll_indicator).removeAllViews()
        if (dataSize != 1) {
            for (i in 0 until dataSize) {
                val imageView =
                    ImageView(context)
                var params =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                params.setMargins(
                    (BaseApplication.instance.resources.displayMetrics.density * 4 + 0.5f).toInt(), 0,
                    (BaseApplication.instance.resources.displayMetrics.density *
                        4 + 0.5f
                    ).toInt(), 0
                ) //设置点点点view的左右间距为4dp；
                imageView.layoutParams = params
                indicators.add(imageView)
                findViewById<LinearLayout>(R.id.ll_indicator).addView(imageView)
            }
        }

        // 当前选中第一个指示器
        setCurrentIndicatorShow(0)
        // Resets the cursor to the first real page before the new adapter is attached.
        currentIndex = 1
        findViewById<ViewPager>(R.id.view_pager).apply {
            addOnPageChangeListener(PageChangeListener())

            adapter = BannerPagerAdapter(
                this@AdsBanner.context,
                itemViews
            )

            // Page 1 is the first real item; page 0 is the leading copy of the last item.
            setCurrentItem(1)
        }
    }

    /**
     * Serves the prebuilt views from its own copy of the list. Returning POSITION_NONE makes the
     * pager rebuild every page whenever the data set is reported as changed.
     */
    inner class BannerPagerAdapter(context: Context, listData: ArrayList<View>) : PagerAdapter() {

        private val viewList = ArrayList<View>()

        init {
            viewList.clear()
            viewList.addAll(listData)
        }

        override fun getCount(): Int {
            return viewList.size
        }

        override fun getItemPosition(arg0: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // The page objects are the views themselves, so identity decides the match.
            return arg0 === arg1
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = viewList[position]
            val parent = view.parent
            Logger.d("module-banner", "AdsBanner instantiateItem, position is $position")
            // A view that is still attached to another parent cannot be added a second time. It is
            // detached now and re-added on the next frame through post, and the view is returned
            // at once either way.
            if (parent == null) {
                container.addView(view)
            } else {
                val tempParent = parent as ViewGroup
                tempParent.removeView(view)

                when {
                    position == 0 -> {
                        itemFactory!!
                        dataList[1]
                    }
                    position == count - 1 -> {
                        itemFactory!!
                        dataList[viewList.size - 1]
                    }
                    else -> {
                        tempParent.background = null
                    }
                }

                // 延后重新添加到容器
                container.post {
                    container.addView(view)
                    (parent as ViewGroup).background = null
                }
            }

            return view
        }

        /**
         * Removes the view from the pager only; it stays in viewList and is reused by the next
         * instantiateItem.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            Logger.d("module-banner", "AdsBanner destroyItem, position is $position")
            container.removeView(`object` as View)
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {

        private var firstScroll = true

        override fun onPageSelected(position: Int) {
            Logger.d(
                "module-banner",
                "AdsBanner onPageSelected, position is $position, itemViewList size is ${itemViews.size}"
            )
            currentIndex = position
            // Example with three items (five pages): page 4, the copy of A, gives dot 0 and cursor
            // 1; page 0, the copy of C, gives dot 2 and cursor 3; page 2 gives dot 1.
            val realPosition: Int = when {
                position == itemViews.size - 1 -> {
                    currentIndex = 1
                    0
                }
                position == 0 -> {
                    currentIndex = itemViews.size - 2
                    indicators.size - 1
                }
                else -> currentIndex - 1
            }
            setCurrentIndicatorShow(realPosition)

            itemFactory?.also {
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // These are ViewPager's scroll states: 1 is dragging, 0 is idle and 2 is settling, as
            // the log messages name them.
            when (state) {
                1 -> {
                    Logger.d("module-banner", "AdsBanner onPageScrollStateChanged, SCROLL_STATE_DRAGGING currentIndex is $currentIndex")
                    stopAutoPlay()
                }

                0 -> {
                    Logger.d("module-banner", "AdsBanner onPageScrollStateChanged, SCROLL_STATE_IDLE currentIndex is $currentIndex")
                    // Once motion stops on a copy page, this snaps without animation to the real
                    // page chosen in onPageSelected, so the loop appears seamless.
                    findViewById<ViewPager>(R.id.view_pager).setCurrentItem(currentIndex, false)
                    startAutoPlay()
                }

                2 -> {
                    Logger.d("module-banner", "AdsBanner onPageScrollStateChanged, SCROLL_STATE_SETTLING currentIndex is $currentIndex")
                }
            }
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // firstScroll turns false on the first callback with zero offset, so later callbacks
            // skip this block.
            if (firstScroll && positionOffset == 0f
                && positionOffsetPixels == 0
            ) {
                itemFactory?.also {
                }
                firstScroll = false
            }
        }
    }

    /**
     * Runs one auto-play step as a fake drag. A ValueAnimator goes from 0 to the pager width minus
     * 1 over 300 ms, its updates go to a BannerAnimatorUpdateListener that receives this object,
     * and dragBy moves the pager. Ending or cancelling the animation ends the fake drag so the
     * pager can settle on a page.
     */
    inner class AutoPlayAnimatorListener : android.animation.Animator.AnimatorListener {

        var animator: android.animation.ValueAnimator? = null
        var animationState: Int = 0

        override fun onAnimationRepeat(animator: android.animation.Animator) {
            // On a repeat the current drag is ended and a new one is begun, so each cycle starts
            // from a fresh drag.
            findViewById<ViewPager>(R.id.view_pager).endFakeDrag()
            animationState = 0
            findViewById<ViewPager>(R.id.view_pager).beginFakeDrag()
        }

        override fun onAnimationEnd(animator: android.animation.Animator) {
            findViewById<ViewPager>(R.id.view_pager).endFakeDrag()
        }

        override fun onAnimationCancel(animator: android.animation.Animator) {
            findViewById<ViewPager>(R.id.view_pager).endFakeDrag()
        }

        override fun onAnimationStart(animator: android.animation.Animator) {
            animationState = 0
        }

        /** Drags the pager by offset pixels during the auto-play animation. */
        fun dragBy(offset: Float) {
            findViewById<ViewPager>(R.id.view_pager).fakeDragBy(offset)
        }

        fun startAutoPlayAnimation(view: AdsBanner) {
            // The animator is built only once, so its range keeps the pager width measured at the
            // first auto-play tick.
            if (animator == null) {
                animator = android.animation.ValueAnimator.ofInt(
                    0,
                    view.findViewById<ViewPager>(R.id.view_pager).width - 1
                ).apply {
                    duration = 300 // 移动的时长
                    interpolator = android.view.animation.AccelerateDecelerateInterpolator()
                    addUpdateListener(BannerAnimatorUpdateListener(this@AutoPlayAnimatorListener))
                    addListener(this@AutoPlayAnimatorListener)
                }
            }
            animator?.start()
        }
    }

    /**
     * One shared instance serves as the doOnDispose callback for every auto-play subscription.
     */
    class DisposeLogger : Action {
        override fun run() {
            Logger.d("module-banner", "AdsBanner startAutoPlay on disposed")
        }

        companion object {
            val instance = DisposeLogger()
        }
    }

    companion object {
        // 轮播间隔时间，单位秒
        private const val DEFAULT_AUTO_PLAY_INTERVAL = 5L
    }
}
