/*
 * Base for a home-screen header: it inflates a layout chosen by the subclass and lets the subclass
 * wire views and data. It then ties itself to the owning fragment's lifecycle through an observer.
 * Shared helpers act on the inflated header: a one-time guide on the homework entrance, icons and
 * labels for three entrance items, click tracking with navigation to the submit screen, and a
 * banner pager wired to the operate controller.
 */
package app.home.head

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.home.headview.tutor.HeadTutorAnimator
import app.home.operate.OperateBannerAdapter
import app.home.operate.OperateBannerController
import app.home.operate.OperateBannerPageListener
import app.home.operate.SlowScroller
import app.home.recent.HomeGuideDialog
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import app.util.keva.KevaManager
import com.fenrozo.business.home.tutoring.head.headview.FragmentLifeObserver
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R

abstract class BaseHeadView(
    @JvmField protected var context: Context,
    private val fragment: BaseFragment
) {
    /**
     * Inflated during construction with the application context, before the init block.
     * getLayoutId() therefore runs while the subclass is still being built and must not read
     * subclass properties. With a null parent the view is attached nowhere; the owner must add it.
     */
    @JvmField protected val headView: View =
        LayoutInflater.from(BaseApplication.instance).inflate(getLayoutId(), null, false)
    protected val tutorAnimator: HeadTutorAnimator = HeadTutorAnimator()
    /**
     * Built with the constructor's context; a later setContext call does not reach this
     * controller.
     */
    protected val operateController: OperateBannerController = OperateBannerController(context)
    internal var callback: HeadViewCallback? = null

    /**
     * Runs after headView, tutorAnimator and operateController exist, so initView and initData may
     * use them, but before any subclass initializer.
     */
    init {
        initView()
        initData()
        fragment.lifecycle.addObserver(FragmentLifeObserver(this))
    }

    abstract fun initView()
    abstract fun initData()
    abstract fun getLayoutId(): Int

    fun getHeadView(): View = headView
    fun getContext(): Context = context
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Returns the same view as getHeadView.
     */
    fun getRootView(): View = headView
    fun setCallback(callback: HeadViewCallback) {
        this.callback = callback
    }

    interface HeadViewCallback {
        fun onResume()
        fun onPause()
        fun onDestroy()
    }

    /**
     * Once the flag in the default_sp repo is set, later calls return early. The flag is set only
     * after a fragment manager was found and the dialog shown, so a call without a manager leaves
     * it unset and a later call tries again.
     */
    fun showHomeworkGuide() {
        val kevaRepo = KevaManager.openRepo(
            BaseApplication.instance,
            "default_sp"
        )
        if (kevaRepo.getBoolean("home_main_guide_shown", false)) {
            return
        }
        val head_student_visitor_layout_entrance_homework_ask: LinearLayout =
            getHeadView().findViewById(R.id.head_student_visitor_layout_entrance_homework_ask)
        // With no layout yet, or one pending, showing waits for the next layout pass so the anchor
        // has its bounds when handed to the dialog; otherwise it shows at once.
        if (!head_student_visitor_layout_entrance_homework_ask.isLaidOut || head_student_visitor_layout_entrance_homework_ask.isLayoutRequested()) {
            head_student_visitor_layout_entrance_homework_ask.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so this listener shows the guide only once, though layout
                    // changes keep arriving.
                    view.removeOnLayoutChangeListener(this)
                    val fm: FragmentManager? =
                        fragment.getFragmentManager()
                    if (fm != null) {
                        val guideDialog = HomeGuideDialog()
                        val layout = view as LinearLayout
                        guideDialog.showGuideAt(layout, fm)
                        kevaRepo.putBoolean("home_main_guide_shown", true)
                    }
                }
            })
        } else {
            val fm: FragmentManager? =
                fragment.getFragmentManager()
            if (fm != null) {
                val guideDialog = HomeGuideDialog()
                val layout = head_student_visitor_layout_entrance_homework_ask
                guideDialog.showGuideAt(layout, fm)
                kevaRepo.putBoolean("home_main_guide_shown", true)
            }
        }
        // Reported on every call past the flag check, right away, even when showing is deferred or
        // no manager is found.
        val event = TrackEvent.of("questioner_guide_show")
        CommonUtils.reportTrackEvent(event)
    }

    /**
     * All three entrances reuse the same item ids, so each lookup is scoped to its own container.
     */
    fun bindEntranceItems() {
        // Article explain entrance
        val view_article = getHeadView().findViewById<View>(R.id.head_student_visitor_layout_entrance_article_explain)
        view_article.findViewById<ImageView>(R.id.home_item_entrance_iv_method_icon).setImageResource(R.drawable.icon_entrance_article_explain)
        view_article.findViewById<TextView>(R.id.home_item_entrance_tv_method_name).setText(R.string.home_header_article_explain)
        // Dictation entrance
        val view_dictation = getHeadView().findViewById<View>(R.id.head_student_visitor_layout_entrance_dictation)
        view_dictation.findViewById<ImageView>(R.id.home_item_entrance_iv_method_icon).setImageResource(R.drawable.icon_entrance_dictation)
        view_dictation.findViewById<TextView>(R.id.home_item_entrance_tv_method_name).setText(R.string.home_header_dictation)
        // Reading with homework entrance
        val view_tutoring = getHeadView().findViewById<View>(R.id.head_student_visitor_layout_entrance_reading_with_homework)
        view_tutoring.findViewById<ImageView>(R.id.home_item_entrance_iv_method_icon).setImageResource(R.drawable.icon_entrance_reading_with_homework)
        view_tutoring.findViewById<TextView>(R.id.home_item_entrance_tv_method_name).setText(R.string.home_header_reading_with_homework)
    }

    fun trackTabClick(tabName: String) {
        val event = TrackEvent.of("questioner_ask_click")
        event.addString("tab_name", tabName)
        CommonUtils.reportTrackEvent(event)
    }

    /**
     * A null context skips navigation, but the tab click is still tracked.
     */
    fun jumpToSubmit(activity: Context?, entranceId: Int, type: Int, tabName: String) {
        if (activity != null) {
            val submitService =
                ServiceLocator.getService(ISubmitService::class.java)
            submitService.startSubmitActivity(activity, "", "", "首页", entranceId, type)
        }
        trackTabClick(tabName)
    }

    fun setupViewPager(viewPager: ViewPager, dotImageView: ImageView) {
        operateController.operateViewPager = viewPager
        operateController.dotImageView = dotImageView
        val slowScroller = SlowScroller(context)
        try {
            // ViewPager's scroller field
            val declaredField = ViewPager::class.java.getDeclaredField("mScroller")
            declaredField.setAccessible(true)
            declaredField[viewPager] = slowScroller
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Throws IllegalStateException if the fragment has no manager, so call this only while it
        // is attached.
        val fm = fragment.requireFragmentManager()
        val adapter = OperateBannerAdapter(fm)
        viewPager.setOffscreenPageLimit(1)
        viewPager.setAdapter(adapter)
        // ViewPager clamps this to the adapter's last page if it has fewer pages.
        viewPager.setCurrentItem(100)
        viewPager.addOnPageChangeListener(OperateBannerPageListener(operateController))
    }
}
