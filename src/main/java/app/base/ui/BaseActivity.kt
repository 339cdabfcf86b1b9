/*
 * Base activity that lays content under a transparent status bar, plays slide transitions chosen
 * by intent extras when it opens and finishes, keeps window brightness in step with
 * BrightnessManager, and acts as a tracking handler for page stay time. onCreate sets up the
 * status bar before inflating the subclass layout, reads the transition extras, and registers the
 * brightness listener that onDestroy removes. onResume starts the phone signal listener that
 * onPause stops, and both forward red badge messages. Coroutines waiting on a result are stored by
 * request code and resumed from onActivityResult, and getIntent hands out an intent the router has
 * wrapped.
 */
package app.base.ui

import push.redbadge.RedBadgeControlClient
import app.base.ui.permission.checker.PermissionCheckerCallback
import app.base.ui.permission.PermissionListener
import app.base.ui.permission.PermissionManager
import app.router.Router as SmartRouter
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import a.r.a.track.TrackedEntry
import a.r.a.track.Trackable
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.brightness.BrightnessListener
import app.brightness.BrightnessManager
import app.common.util.CommonUtils
import app.signal.PhoneSignalManager
import app.ui.click.applySlideAnimations
import app.ui.state.RequestStateHolder
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class BaseActivity : AppCompatActivity(), RequestStateHolder, TrackHandler,
    PermissionCheckerCallback, PermissionListener, BrightnessListener {

    /**
     * Set by unsubscribe and read back by both getLiveState and getPage.
     */
    internal var currentPage: PageInfo? = null
    /**
     * Set by subscribe and setPage, and read back by both getPendingState and getFromPage.
     */
    internal var fromPage: PageInfo? = null
    /**
     * -1 means no type has been chosen yet, and onCreate then takes the activity_trans_type extra,
     * which defaults to 0.
     */
    private var transitionType: Int = -1
    /**
     * When true, neither onCreate nor finish overrides the pending transition.
     */
    private var delayOverrideTransition: Boolean = false
    private var pageHandler: TrackedEntry
    /**
     * Null means unknown, and isEnabled treats that as enabled.
     */
    internal var visibleFlag: Boolean? = null
    /**
     * Continuations suspended on a result, keyed by request code; onActivityResult resumes an
     * entry at most once and then removes it.
     */
    internal val fragmentResultCallbacks: LinkedHashMap<Int, Continuation<ActivityResult>> = linkedMapOf()

    init {
        // Built in the constructor with this, so getState can return it before any lifecycle call.
        pageHandler = TrackedEntry(this)
    }

    abstract fun getLayoutId(): Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the window flags are set before the layout is attached.
        initStatusBar()
        setContentView(getLayoutId())

        // 应用进入动画
        val intent = getIntent()
        // Read on every onCreate, so any value set earlier through setDelayOverride is replaced by
        // the extra, which is false when absent.
        delayOverrideTransition = intent.getBooleanExtra("delay_override_activity_trans", false)
        // A type set through setTransitionType before onCreate is kept unless the delay flag is
        // on. Example: with no extras and no earlier call, the type becomes 0.
        if (transitionType == -1 || delayOverrideTransition) {
            transitionType = intent.getIntExtra("activity_trans_type", 0)
        }
        if (!delayOverrideTransition && -1 != transitionType) {
            var enterAnim: Int = R.anim.ui_standard_slide_in_right
            var exitAnim: Int = R.anim.ui_standard_slide_out_left
            // Types other than 2 and 3, including 1, keep the right-slide default assigned above.
            when (transitionType) {
                0 -> {
                    enterAnim = R.anim.ui_standard_slide_in_right
                    exitAnim = R.anim.ui_standard_slide_out_left
                }
                2 -> {
                    enterAnim = R.anim.ui_standard_slide_in_bottom
                    exitAnim = R.anim.ui_standard_slide_silent_bottom
                }
                3 -> {
                    enterAnim = R.anim.ui_standard_slide_in_left
                    exitAnim = R.anim.ui_standard_slide_out_right
                }
            }
            overridePendingTransition(enterAnim, exitAnim)
        }

        // 注册亮度变化监听
        BrightnessManager.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onCreate, so the manager stops calling back into a
        // destroyed activity.
        BrightnessManager.removeListener(this)
    }

    /**
     * Adds the fragment with no animation and no back-stack entry, so pressing back does not
     * remove it; commit is scheduled, not immediate.
     */
    fun addFragment(containerId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(containerId, fragment, null)
        transaction.commit()
    }

    /**
     * 带切换动画添加 Fragment，并加入回退栈
     */
    fun replaceFragment(containerId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.applySlideAnimations()
        // Uses add, not replace, so any fragment already in the container stays there under the
        // new one until the entry is popped.
        transaction.add(containerId, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Changes only the navigation bar colour; the status bar set by initStatusBar is left as it
     * is.
     */
    fun setNavigationBarBlack() {
        window.navigationBarColor = ContextCompat.getColor(BaseApplication.appContext, R.color.black)
    }

    /**
     * The layout flags let the decor view extend under the transparent status bar.
     * setLightStatusBar runs even when the window is null. An override changes what onCreate
     * applies before inflating the layout.
     */
    open fun initStatusBar() {
        val window = getWindow()
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setStatusBarColor(Color.TRANSPARENT)
            val decorView = window.getDecorView()
            var option = decorView.getSystemUiVisibility()
            // The flags are OR-ed into the current visibility, so bits that were already set are
            // kept.
            option = option or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.setSystemUiVisibility(option)
        }
        CommonUtils.setLightStatusBar(this)
    }

    /**
     * If called before onCreate, the value survives there unless the delay extra is set; finish
     * uses whatever value is current.
     */
    fun setTransitionType(type: Int) {
        transitionType = type
    }

    /**
     * Only matters for finish when called after onCreate, because onCreate overwrites the flag
     * from the intent.
     */
    fun setDelayOverride(delay: Boolean) {
        delayOverrideTransition = delay
    }

    override fun setPage(page: PageInfo) {
        subscribe(page)
    }

    /**
     * subscribe records the source page and unsubscribe records the current page; the getters
     * below only read these two fields back.
     */
    override fun subscribe(page: PageInfo) {
        fromPage = page
    }

    override fun unsubscribe(page: PageInfo) {
        currentPage = page
    }

    override fun getNextHandler(): TrackHandler? {
        return null
    }

    override fun getState(): TrackedEntry {
        return pageHandler
    }

    override fun isReady(): Boolean? {
        return visibleFlag
    }

    override fun getLiveState(): PageInfo? {
        return currentPage
    }

    override fun getPendingState(): PageInfo? {
        return fromPage
    }

    override fun getPage(): PageInfo? {
        return getLiveState()
    }

    override fun getFromPage(): PageInfo? {
        return getPendingState()
    }

    override fun getStayTitle(): String {
        return "page_stay_time"
    }

    override fun getEventName(): String? {
        return null
    }

    override fun isRecorded(): Boolean {
        return true
    }

    override fun setSource(page: Trackable) {
        setCallback(WeakReference(page))
    }

    override fun setCallback(reference: WeakReference<Trackable>) {

    }

    override fun reset() {
        CommonUtils.onPageStart(this)
    }

    /**
     * A null visibility counts as enabled, so only an explicit false from setRefreshing makes this
     * false.
     */
    override fun isEnabled(): Boolean {
        return isReady() ?: true
    }

    override fun dispatchPending() {
        CommonUtils.reportStayTime(this)
    }

    override fun setRefreshing(visible: Boolean?) {
        this.visibleFlag = visible
    }

    override fun handle(event: TrackEvent) {
        event.fromTrackable(this)
    }

    override fun onResume() {
        super.onResume()
        // Started here and stopped in onPause, so the listener runs only while an activity is
        // resumed.
        PhoneSignalManager.getInstance(BaseApplication.appContext).startListening()
        // 恢复窗口亮度
        val currentBrightness = BrightnessManager.getBrightness(this)
        // Values outside 0..1 become -1f, which makes the window follow the system brightness.
        // Example: 1.2 gives -1f, while 0.4 stays 0.4.
        val validBrightness = if (currentBrightness < 0 || currentBrightness > 1) -1f else currentBrightness
        try {
            val lp = window.attributes
            lp.screenBrightness = validBrightness
            Logger.d("BrightnessUtils", "set  lp.screenBrightness == ${lp.screenBrightness}")
            // Assigning the attributes back is what applies the change; editing lp alone has no
            // effect.
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val redBadgeControlClient = RedBadgeControlClient.getInstance(this)
        // Badge work runs only when a badge state exists. While the app is alive, it posts
        // resetTask to run after 30000 ms and sends message 2 on the client's handler.
        if (redBadgeControlClient.badgeState != null) {
            if (redBadgeControlClient.appAlive) {
                redBadgeControlClient.handler.postDelayed(redBadgeControlClient.resetTask, 30000)
                redBadgeControlClient.handler.sendEmptyMessage(2)
            }
            if (Logger.debug()) {
                Logger.d("RedBadgeControlClient", "onPause AppAlive = " + redBadgeControlClient.appAlive)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the signal listener that onResume starts, and makes the same badge calls as onResume.
        PhoneSignalManager.getInstance(BaseApplication.appContext).stopListening()
        val redBadgeControlClient = RedBadgeControlClient.getInstance(this)
        if (redBadgeControlClient.badgeState != null) {
            if (redBadgeControlClient.appAlive) {
                redBadgeControlClient.handler.postDelayed(redBadgeControlClient.resetTask, 30000)
                redBadgeControlClient.handler.sendEmptyMessage(2)
            }
            if (Logger.debug()) {
                Logger.d("RedBadgeControlClient", "onPause AppAlive = " + redBadgeControlClient.appAlive)
            }
        }
    }

    
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * super.finish runs first, and then the close animation is set. Types 0, 3 and any unlisted
     * value slide in from the left and out to the right, type 1 reverses that, and type 2 slides
     * down to the bottom.
     */
    override fun finish() {
        super.finish()
        if (!delayOverrideTransition && -1 != transitionType) {
            var enterAnim: Int = R.anim.ui_standard_slide_in_left
            var exitAnim: Int = R.anim.ui_standard_slide_out_right
            when (transitionType) {
                0 -> {
                    enterAnim = R.anim.ui_standard_slide_in_left
                    exitAnim = R.anim.ui_standard_slide_out_right
                }
                1 -> {
                    enterAnim = R.anim.ui_standard_slide_in_right
                    exitAnim = R.anim.ui_standard_slide_out_left
                }
                2 -> {
                    enterAnim = R.anim.ui_standard_slide_silent_bottom
                    exitAnim = R.anim.ui_standard_slide_out_bottom
                }
                // Type 4 leaves finish without calling overridePendingTransition, so no custom
                // close animation is set.
                4 -> return
            }
            overridePendingTransition(enterAnim, exitAnim)
        }
    }

    /** BrightnessManager 回调：亮度变化时重新应用窗口亮度 */
    override fun onBrightnessChanged(brightness: Float) {
        try {
            // Uses the same range rule as onResume: an out-of-range value becomes -1f and falls
            // back to the system brightness.
            val value = if (brightness < 0 || brightness > 1) -1f else brightness
            val lp = window.attributes
            lp.screenBrightness = value
            Logger.d("BrightnessUtils", "set  lp.screenBrightness == ${lp.screenBrightness}")
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Once super has run, any continuation stored for this code is resumed and then removed, so a
     * later result with the same code finds nothing. Codes with no entry are handled only by
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = fragmentResultCallbacks[requestCode]
        if (callback != null) {
            val result = ActivityResult(resultCode, data)
            callback.resume(result)
            fragmentResultCallbacks.remove(requestCode)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Takes the upper 16 bits, because shr and and bind left to right. Example: 0x00010003
        // gives 1 and is not forwarded, while 3 gives 0 and reaches PermissionManager.
        val fragmentIndex = requestCode shr 16 and 65535
        if (fragmentIndex == 0) {
            PermissionManager.getInstance().onPermissionsResult(this, permissions, grantResults)
        }
    }

    /**
     * A plain intent is wrapped by the router and stored with setIntent, so later calls get the
     * wrapped intent back without wrapping again. onCreate reads its extras through this method.
     */
    override fun getIntent(): Intent {
        val intent = super.getIntent()
        if (SmartRouter.isSmartIntent(intent)) {
            return intent
        } else {
            val smartIntent = SmartRouter.smartIntent(intent)
            setIntent(smartIntent)
            return smartIntent
        }
    }
}
