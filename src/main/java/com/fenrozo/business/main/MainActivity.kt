/*
 * Hosts the main screen: a two-tab bottom bar (home and bookmarks) whose fragments are shown and
 * hidden in one container, plus an animated operation entrance for non-teacher users. onCreate
 * builds the tab fragments and tabs, registers on the default EventBus and replays any stored
 * sticky Label. onResume posts a Label asking for the online-answer check. Label events all go to
 * onShowDialogEvent, which picks one popup per event text: ad, force or flexible update, language
 * switch, or the online-answer result. When there is no answer result it falls back to
 * checkPopupDialog, which posts a further sticky Label for the ad or language popup. Login,
 * logout, role and language events rebuild the tabs or fragments, and onDestroy unregisters,
 * cancels the answer job and clears a cached input-method view reference by reflection.
 */
package com.fenrozo.business.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.device.DeviceIdManager
import app.base.device.DeviceIdManagerImpl
import app.base.monitor.trace.launch.LaunchTracer
import app.router.Router
import app.service.locator.ServiceLocator
import com.sdk.settings.api.core.SettingsManager
import app.util.DensityUtils
import home.answer.AnswerResultHintDialog
import home.answer.NoOpClickListener
import home.answer.OpenAppSettingsAction
import home.answer.OpenQuestionerHomeAction
import app.dialog.listener.BottomTabItem
import app.dialog.listener.TabSelectedListener
import app.core.business.main.update.ForceUpdateController
import app.common.threads.AppExecutors
import app.common.threads.GsonUtils
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.popup.state.PopupManager
import app.popup.state.PopupRequest
import app.popup.state.Priority
import app.activity.StandardDialogFragment
import app.base.ui.BaseActivity
import app.base.ui.LanguageContextHelper
import app.base.ui.LanguageState
import app.event.LoginEvent
import app.event.LogoutEvent
import app.event.SwitchRoleEvent
import app.event.home.HomeTabEvent
import app.model.label.Label
import app.model.placeholder.Placeholder
import cashier.flow.CashierUtils
import app.sdk.push.manager.setting.PushSetting
import app.sdk.push.manager.setting.badge.RedbadgeSetting
import app.common.util.CommonUtils
import app.common.util.homesubmit.getLibraryService
import app.common.util.homesubmit.getSolutionService
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import com.bytedance.common.utility.Logger
import com.google.android.material.snackbar.Snackbar
import com.welsato.h.comm_base.proto.PB_Base
import com.welsato.h.manual_solve.proto.PB_ManualSolve
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.ad.IAdService
import com.fenrozo.commonbusiness.service.home.IHomeService
import com.fenrozo.commonbusiness.settings.ILegendCommonSettings
import com.ss.android.common.applog.AppLog
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.main_activity_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.reflect.Field
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {
    /**
     * Process-wide flag that stays true until a focused MainActivity reports load_main; it is
     * public and mutable, so the report repeats only if something sets it back to true.
     */
    companion object {
        @JvmField
        var sLoadMainPending = true
    }

    /**
     * Overlay supplied by the home service in onCreate and added to frame_main, or null when the
     * service returns none; onBackPressed hides it instead of leaving while it is visible.
     */
    private var maskView: View? = null
    /**
     * Extras of the launching intent, kept so onLanguageChanged can rebuild the tab fragments with
     * the same arguments.
     */
    private var intentExtras: Bundle? = null
    /**
     * Rebuilt from scratch on every refreshBottomTabs call; index 0 is home and 1 is bookmarks,
     * matching the order of tabFragments.
     */
    private val bottomTabs = ArrayList<BottomTabItem>()
    /**
     * Read from the key_log_load_main intent extra; when false, onWindowFocusChanged never reports
     * load timing for this instance.
     */
    private var logLoadMain = false
    /**
     * Tag and fragment per tab, in the same order as bottomTabs, so a selected tab position picks
     * the fragment at the same index; cleared and refilled by initTabFragments.
     */
    private val tabFragments = ArrayList<Pair<String, Fragment>>()
    /**
     * Read from the intent only on the first build (forceUpdate false), then reused when a
     * language change recreates the home fragment.
     */
    private var onlineAnswerSubmitted = false
    /**
     * Coroutine of the latest online-answer check; each new check overwrites the reference, so
     * onDestroy cancels only the most recent job.
     */
    private var onlineAnswerJob: Job? = null

    public override fun onRestart() {
        // Tabs and the operation entrance are re-evaluated each restart, since login or role may
        // have changed while stopped; once started, as the fragments take no transaction before.
        tab_layout.post { refreshBottomTabs() }
        super.onRestart()
    }

    override fun getLayoutId() = R.layout.main_activity_layout

    /**
     * Opens the online-answer main page; the result dialog uses this when it is confirmed without
     * a usable question id.
     */
    fun openOnlineAnswer() {
        Router.route(this, "//online_answer/answer_main")
            .start()
    }

    /**
     * Back never finishes this activity directly: a visible mask is hidden, otherwise the home
     * screen is launched so the app moves to the background with its state kept. Only if launching
     * home throws does exitApp finish the activity and end the process.
     */
    override fun onBackPressed() {
        Logger.i("MainActivity", "onBackPressed")
        // When mask is visible, press back should dismiss the mask layer but
        // not exit the page
        val activity: MainActivity?
        if (maskView?.visibility == View.VISIBLE)
            // The local is non-null exactly when the mask was visible; it only selects the branch
            // below.
            activity = this
        else
            activity = null
        if (activity != null) {
            maskView?.visibility = View.GONE
        } else {
            try {
                val home = Intent(Intent.ACTION_MAIN)
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            } catch (ignored: Exception) {
                exitApp()
            }
        }
    }

    /**
     * Shows the one-time operation popup. refreshBottomTabs calls it only when the stored
     * key_should_pop_up_operation_dialog flag is true, and clears that flag right after. The
     * positive button opens the browser page and reports the click event.
     */
    private fun showOperationEntranceDialog() {
        val adDialogFragment = StandardDialogFragment()
        adDialogFragment.apply {
            StandardDialogFragment.populateParams(
                this,
                R.layout.ui_standard_ads_operation_entrance_dialog,
                imageViewId = R.id.ad_dialog_iv_background,
                positiveBtnId = R.id.ad_dialog_btn_goto_submit,
            )
            setIconRes(R.drawable.ui_standard_ad_operation_entrance)
            setPositiveText("去挑战")
            // The router request gets the page address as its url extra before it is started.
            setPositiveCallback {
                Router.route(
                    this.requireContext(), "//common/browser_activity"
                ).apply {
                    intent.putExtra(
                        "url",
                        "https://activity.example/page/ejs/5f7fb657b8490202ece6df5e?appType=H"
                    )
                }.start()
                CommonUtils.reportTrackEvent(TrackEvent.of("questioner_itiwen_popup_click"))
            }
            show(supportFragmentManager, "")
            // The view passed in may be null, so each lookup uses ?.; the container background
            // becomes transparent, and REVERSE with INFINITE repeats makes the button pulse back
            // and forth without end.
            params.expandedAction = {
                val contentView =
                    it?.findViewById<FrameLayout>(R.id.function_dialog_container_portrait_layout)
                contentView?.setBackgroundColor(Color.TRANSPARENT)
                val button = it?.findViewById<TextView>(R.id.ad_dialog_btn_goto_submit)
                val animationEntrance = AnimationUtils.loadAnimation(
                    BaseApplication.instance,
                    R.anim.main_operation_entrance_dialog_button_anim
                )
                animationEntrance.repeatMode = Animation.REVERSE
                animationEntrance.repeatCount = Animation.INFINITE
                button?.startAnimation(animationEntrance)
            }
        }
    }

    /**
     * super runs first. Then the EventBus registration from onCreate is removed so no later event
     * reaches this destroyed instance, and the pending online-answer coroutine is cancelled so it
     * cannot open a dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        onlineAnswerJob?.cancel()

        // Clear the InputMethodManager's cached view reference through reflection
        if (InputMethodLeakState.enabled) {
            val imr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val arr = arrayOf("mLastSrvView")
            for (param in arr) {
                try {
                    // A missing field raises an exception, which is caught and printed below; the
                    // cache stays null, so the lookup is tried again on the next destroy.
                    if (InputMethodLeakState.cachedField == null) {
                        InputMethodLeakState.cachedField =
                            imr.javaClass.getDeclaredField(param)
                    }
                    if (InputMethodLeakState.cachedField == null) {
                        InputMethodLeakState.enabled = false
                    }
                    // Writing null into the system service's field drops its reference to a view;
                    // isAccessible is set so the write is allowed even when the field is private.
                    InputMethodLeakState.cachedField?.apply {
                        isAccessible = true
                        set(imr, null)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
        }

        Logger.i("MainActivity", "onDestroy")
    }

    /**
     * Runs when the online-answer check finds nothing to show, and picks a follow-up popup from
     * the stored operation popup. With no stored image, it asks the ad service to check its
     * resources and requests the language popup. With an expired image, it reports
     * operation_tab_expired, passes the stored report to reportPopupShowedAndUpdate and also
     * requests the language popup. Otherwise it requests the ad popup. Each request is a sticky
     * Label that onShowDialogEvent receives.
     */
    private fun checkPopupDialog() {
        val sp = KevaManager.openRepo(
            BaseApplication.instance, "default_sp"
        )
        val img = sp.getString("sp_key_popup_img", "")
        val endTime = sp.getLong("sp_key_popup_endtime", 0L)
        val report = sp.getString("sp_key_popup_report", "")
        // Seconds, to match sp_key_popup_endtime; for example now 1000 against an end of 900
        // counts as expired, and an unset end time reads 0, so a stored image without one is
        // always treated as expired.
        val now = System.currentTimeMillis() / 1000

        val adId = sp.getLong("sp_key_popup_id", 0L)
        if (img.isNullOrEmpty()) {
            Logger.i("MainActivity", "checkAdDialog no img")
            val adService =
                ServiceLocator.getService(IAdService::class.java)
            adService.checkAdResources()
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(Label("pop_type_change_language"))
        } else if (now > endTime) {
            //expired
            val trackEvent = TrackEvent.of("operation_tab_expired")
            trackEvent.addLong("pop_operation_id", adId)
            trackEvent.addInt(
                "is_login",
                if (ServiceLocator.getService(ILoginService::class.java)
                    .isLogin(BaseApplication.instance)
                ) 1 else 0
            )
            // The home fragment is found by the tag used in initTabFragments; the as? cast gives
            // null if it is missing or is not a TrackHandler.
            CommonUtils.dispatchEvent(
                supportFragmentManager.findFragmentByTag("home_fragment") as? TrackHandler,
                trackEvent
            )
            Logger.i("MainActivity", "checkAdDialog img expired")
            val adService =
                ServiceLocator.getService(IAdService::class.java)
            adService.reportPopupShowedAndUpdate(report)
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(Label("pop_type_change_language"))
        } else {
            Logger.i("MainActivity", "checkAdDialog show img ")
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(Label("pop_type_ad"))
        }
    }

    /**
     * Rebuilds both tabs and keeps the current selection, falling back to 0 when currentItem is
     * negative. It shows or hides the operation entrance by role and installs a listener that
     * shows the chosen fragment and hides the rest. It is called from onCreate, onRestart, login,
     * role switch and language change, and each call sends the activity config request again for
     * non-teachers.
     */
    private fun refreshBottomTabs() {
        val currTab = if (tab_layout.currentItem >= 0) {
            tab_layout.currentItem
        } else {
            0
        }
        bottomTabs.clear()
        val brandColor = ContextCompat.getColor(BaseApplication.instance, R.color.brand_color)
        val textColor = ContextCompat.getColor(BaseApplication.instance, R.color.text04)
        bottomTabs.add(
            BottomTabItem(0, brandColor, textColor).apply {
                text = getString(R.string.main_bottom_tab_home)
                selectedIconRes = R.drawable.main_ic_bottom_tab_home_selected
                unselectedIconRes = R.drawable.main_ic_bottom_tab_home_unselected
            }
        )
        bottomTabs.add(
            BottomTabItem(1, brandColor, textColor).apply {
                text = getString(R.string.main_bottom_tab_bookmarks)
                selectedIconRes = R.drawable.main_ic_bottom_tab_bookmark_selected
                unselectedIconRes = R.drawable.main_ic_bottom_tab_bookmark_unselected
            }
        )
        val userService = ServiceLocator.getService(IUserService::class.java)
        // Teachers never see the entrance, because the else branch stops its animation and hides
        // it. For others the request is asynchronous: the tabs are set below before it returns,
        // and the entrance only appears when the response arrives on the main thread.
        if (!userService.isTeacher()) {
            val req = PB_Solution.GetActivityConfigReq()
            CommonUtils
                .getSolutionService()
                .getActivityConfig(req)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { rsp ->
                        val code = rsp.baseResp.error?.code
                        // Only an error code that is present and equal to 0 counts as success; a
                        // missing error object leaves the entrance unchanged. Both flags must be
                        // exactly true, so a null flag counts as false.
                        if (code != null && code == 0) {
                            val config = rsp.checkInConfig
                            if (config.isActivityOpen == true && config.isAvailableUser == true) {
                                operation_entrance.visibility = View.VISIBLE
                                val animationEntrance = AnimationUtils.loadAnimation(
                                    BaseApplication.instance,
                                    R.anim.main_operation_entrance_button_anim
                                )
                                animationEntrance.repeatMode = Animation.REVERSE
                                animationEntrance.repeatCount = Animation.INFINITE
                                operation_entrance.startAnimation(animationEntrance)
                                CommonUtils.setOnClickListenerSafe(
                                    operation_entrance,
                                    OpenQuestionerHomeAction
                                )
                                // The popup flag is read and cleared in the same repo, so one true
                                // value yields one dialog even though later refreshes reach this
                                // branch again.
                                val sp = KevaManager.openRepo(
                                    this, "default_sp"
                                )
                                val needPopUp = sp.getBoolean(
                                    "key_should_pop_up_operation_dialog",
                                    false
                                )
                                if (needPopUp) {
                                    showOperationEntranceDialog()
                                    sp.putBoolean(
                                        "key_should_pop_up_operation_dialog",
                                        false
                                    )
                                    CommonUtils.reportTrackEvent(TrackEvent.of("questioner_itiwen_popup_show"))
                                }
                            }
                        }
                    },
                    ErrorConsumer
                )
        } else {
            operation_entrance.clearAnimation()
            operation_entrance.visibility = View.GONE
        }
        tab_layout.setTabs(bottomTabs, currTab)
        tab_layout.setTabSelectListener(object : TabSelectedListener {
            override fun onTabSelected(position: Int, type: Int) {
                // Each tab fragment gets its own transaction. The selected one is added under its
                // tag if new, reattached if detached, and shown; every other one is hidden. For
                // example, selecting 1 shows bookmarks and hides home, while selecting 0 also
                // posts HomeTabEvent before its transaction.
                tabFragments.forEachIndexed { index, frag ->
                    // Inform the home fragment the user has came to "Home" tab
                    if (index == position && position == 0) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(HomeTabEvent())
                    }
                    when {
                        index == position -> {
                            val beginTransaction = supportFragmentManager.beginTransaction()
                            // Adding with the tag lets initTabFragments find this same instance by
                            // tag later, for example after the activity is recreated.
                            if (!frag.second.isAdded) {
                                beginTransaction.add(
                                    R.id.fragment_container,
                                    frag.second,
                                    frag.first
                                )
                            }
                            if (frag.second.isDetached) {
                                beginTransaction.attach(frag.second)
                            }
                            beginTransaction.show(frag.second)
                            beginTransaction.commit()
                        }
                        else -> {
                            val beginTransaction = supportFragmentManager.beginTransaction()
                            beginTransaction.hide(frag.second)
                            beginTransaction.commit()
                        }
                    }
                }
            }
        })
    }

    /**
     * A login can change the role, so the tabs and the entrance are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(ev: LoginEvent) {
        refreshBottomTabs()
    }

    /**
     * Logout closes the main screen; the EventBus registration is removed afterwards in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(ev: LogoutEvent) {
        this.finish()
    }

    /**
     * Moves to the home tab before rebuilding, since the entrance and its config request depend on
     * the new role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchRoleEvent(switchRoleEvent: SwitchRoleEvent) {
        Logger.i("MainActivity", "onSwitchRoleEvent, switchToHomeTab")
        tab_layout?.apply {
            if (this.currentItem != 0) {
                this.setSelect(0)
            }
        }
        refreshBottomTabs()
    }

    /**
     * A Placeholder event means the language changed. The locale is applied, every tab fragment is
     * removed, and a fresh set is built with forceUpdate true. That skips the tag lookup and
     * reuses the saved onlineAnswerSubmitted instead of reading the intent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageChanged(ev: Placeholder) {
        LanguageContextHelper.applyLanguage(this)
        //remove old fragments to support re-create home fragment
        for (frag in tabFragments) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.remove(frag.second)
            beginTransaction.commit()
        }
        initTabFragments(intentExtras, true)
        refreshBottomTabs()
    }

    /**
     * Reports launch timing once, only when focus is gained, the process-wide flag is still set,
     * LanguageState.enabled is on and the intent asked for logging. load_main carries the time
     * since the application's launchTime. When a launch trace exists, the cold-launch report also
     * subtracts LanguageState.lastUpdateTime: now 5000, launch 2000 and 500 give 2500. That report
     * is skipped when the result is not positive.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && sLoadMainPending && LanguageState.enabled && logLoadMain) {
            // Cleared before reporting, so a second focus gain, in this or another instance, does
            // not report again.
            sLoadMainPending = false
            val duration =
                SystemClock.elapsedRealtime() - BaseApplication.instance.launchTime
            val trackEvent = TrackEvent.of("load_main")
            trackEvent.addInt("type", 1)
            trackEvent.addLong("duration", duration)
            trackEvent.addString("page", getPage()?.name)
            CommonUtils.reportTrackEvent(trackEvent)
            if (LaunchTracer.launchInfo != null) {
                val nowTime = SystemClock.elapsedRealtime()
                val launchTime = (BaseApplication.instance as LegendApplication).launchTime
                val elapsedTime = (nowTime - launchTime) - LanguageState.lastUpdateTime
                if (elapsedTime > 0) {
                    CashierUtils.reportColdLaunch(2, LaunchTracer.launchInfo, -1L, elapsedTime)
                    Logger.i("ColdLaunch", "cold launch elapsedTime: $elapsedTime")
                }
            }
        }
    }

    /**
     * Checks the online answer feedback and returns the popup type with the question id.
     */
    private suspend fun checkOnlineAnswerFeedback(): Pair<String, Long?> {
        // These defaults mean nothing to show. An empty type and a null id come back when the call
        // fails, the response is null, the error code is not 0, or the server reports no feedback.
        var popType = ""
        var questionId: Long? = null

        val req = PB_ManualSolve.CheckFeedbackStatusReq()
        req.baseReq = PB_Base.BaseReq()
        // Called on the IO dispatcher from onShowDialogEvent, so the network wait stays off the
        // main thread.
        val result = CommonUtils.awaitResult(
            CommonUtils.getLibraryService().checkFeedbackStatus(req)
        )
        // The cast is to a nullable type, so a null value passes through to the check below; a
        // value of any other type would throw.
        val feedbackStatusRsp = result.value as PB_ManualSolve.CheckFeedbackStatusResp?
        val code = feedbackStatusRsp?.baseResp?.error?.code
        val logId = feedbackStatusRsp?.baseResp?.logId

        Logger.d(
            "InitLoadAppInfo", "checkOnlineAnswerFeedbackSuspend, " +
                    "isSuccess:${result.isSuccess}, " +
                    "code:$code, " +
                    "logId:$logId "
        )
        if (result.isSuccess && feedbackStatusRsp != null) {
            val success = feedbackStatusRsp.baseResp?.error?.code == 0
            if (success) {
                val isAnswered = feedbackStatusRsp.getAnswered
                val hasFeedback = feedbackStatusRsp.getFeedback
                Logger.d(
                    "InitLoadAppInfo",
                    "checkOnlineAnswerFeedbackSuspend, isAnswered: $isAnswered, hasFeedback:$hasFeedback"
                )
                // When feedback is present, the answered flag picks the type: answered true gives
                // pop_type_online_has_answer plus the server's question id. Without feedback the
                // id stays null even if the server sent one.
                if (hasFeedback) {
                    questionId = feedbackStatusRsp.questionId
                    popType = if (isAnswered) "pop_type_online_has_answer" else
                        "pop_type_online_no_answer"
                }
            }
        }
        return Pair(popType, questionId)
    }

    /**
     * setTheme has to run before super.onCreate inflates the content for the theme to apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.LegendAppTheme)
        setTransitionType(4)
        super.onCreate(savedInstanceState)
        Logger.d("MainActivity", "inflateMaskView")
        // When the home service creates a mask view, it is layered over frame_main and kept for
        // back handling.
        ServiceLocator.getService(IHomeService::class.java).generateMaskView()?.let {
            Logger.d("MainActivity", "inflateMaskView, view:$it")
            findViewById<FrameLayout>(R.id.frame_main)?.addView(it)
            maskView = it
        }

        logLoadMain = intent.getBooleanExtra("key_log_load_main", false)

        this.intentExtras = intent?.getExtras()
        System.currentTimeMillis()
        (ServiceLocator.getService(ILoginService::class.java)).setStateForMain()

        // false means fragments already registered by tag are reused, for example after
        // recreation, and the intent flag for a submitted online answer is read.
        initTabFragments(intentExtras, false)
        refreshBottomTabs()

        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // onShowDialogEvent is not declared sticky, so registering does not deliver a stored
        // Label. The latest sticky Label is fetched and handled here directly.
        val label = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(Label::class.java)
        if (label != null) {
            Logger.i("InitLoadAppInfo", "showDialogEvent on create  ${label.text}")
            onShowDialogEvent(label)
        }

        // Identifiers from AppLog are copied into the device id manager; the cast throws if
        // getInstance returns a different implementation.
        val serverDeviceId = AppLog.getServerDeviceId()
        val installId = AppLog.getInstallId()
        val clientId = AppLog.getClientId()
        (DeviceIdManager.getInstance() as DeviceIdManagerImpl).updateIds(
            serverDeviceId,
            installId,
            clientId
        )

        PushSetting.getInstance(BaseApplication.instance).setSessionKey(
            AppLog.getSessionKey()
        )

        // Runs on every creation, storing true for is_desktop_red_badge_show and an empty JSON
        // object for desktop_red_badge_args, each through its own editor.
        val badgeShowEditor = RedbadgeSetting.getInstance(BaseApplication.instance).provider.edit()
        badgeShowEditor.b.put("is_desktop_red_badge_show", true)
        badgeShowEditor.a()

        val badgeArgsEditor = RedbadgeSetting.getInstance(BaseApplication.instance).provider.edit()
        badgeArgsEditor.b.put("desktop_red_badge_args", "{}")
        badgeArgsEditor.a()
    }

    /**
     * Handles Label events from EventBus and the sticky replay in onCreate. Nothing happens until
     * home_main_guide_shown is true, and that early return leaves any sticky Label stored, so the
     * next onCreate can replay it. Past that check, the stored sticky copy is removed if it is
     * this same Label, and the text picks one popup; unknown texts are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDialogEvent(event: Label) {
        Logger.d("InitLoadAppInfo", "onShowDialogEvent ${event.text}")

        val sp = KevaManager.openRepo(
            BaseApplication.instance,
            "default_sp"
        )

        // True means the home guide was already shown; until then the default false holds back
        // every popup.
        val firstOpen = sp.getBoolean("home_main_guide_shown", false)
        if (!firstOpen) {
            return
        }

        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event)
        when (event.text) {
            "pop_type_ad" -> {
                // Ad popup: shows the stored image and scheme through the ad service, reports
                // operation_tab_show with login state and id, then passes the stored report string
                // to reportPopupShowedAndUpdate.
                Logger.d("MainActivity", "showAdDialogIfNeed")
                val sp = KevaManager.openRepo(
                    this,
                    "default_sp"
                )
                val img = sp.getString("sp_key_popup_img", "")
                val adId = sp.getLong("sp_key_popup_id", 0L)
                val endTime = sp.getLong("sp_key_popup_endtime", 0L)
                val scheme = sp.getString("sp_key_popup_scheme", "")
                val report = sp.getString("sp_key_popup_report", "")
                val now = System.currentTimeMillis() / 1000
                val isLogin = ServiceLocator.getService(ILoginService::class.java).isLogin(this)
                Logger.d("MainActivity", "showAdDialogIfNeed, img:${img.isNullOrEmpty()}")
                // A negative difference means the stored popup has not expired yet; this branch
                // shows it either way.
                Logger.d("MainActivity", "showAdDialogIfNeed, time:${now - endTime}")

                val opBaseData = HashMap<String, String>()
                opBaseData["is_login"] = if (isLogin) "1" else "0"
                opBaseData["pop_operation_id"] = adId.toString()

                val adService =
                    ServiceLocator.getService(IAdService::class.java)
                adService.showPopupDialog(this, adId, img, scheme)
                val trackEvent = TrackEvent.of("operation_tab_show")
                // If the map cannot be turned into JSON, the error is ignored and the event is
                // dispatched without those fields.
                try {
                    trackEvent.addJson(JSONObject(GsonUtils.toJson(opBaseData)))
                } catch (e: java.lang.Exception) {
                }
                CommonUtils.dispatchEvent(
                    supportFragmentManager.findFragmentByTag("home_fragment") as? TrackHandler,
                    trackEvent
                )

                val report_other =
                    sp.getString("sp_key_popup_report", "")
                adService.reportPopupShowedAndUpdate(report_other)
            }
            "pop_type_force_update" -> {
                // Force update reports update_show, then queues ForceUpdateController at Important
                // priority through PopupManager instead of showing it directly.
                CommonUtils.reportTrackEvent(TrackEvent.of("update_show").apply {
                    addInt(
                        "is_login",
                        if (ServiceLocator.getService(ILoginService::class.java)
                                .isLogin(BaseApplication.instance)
                        ) 1 else 0
                    )
                })
                PopupManager.getInstance(BaseApplication.instance).enqueue(
                    PopupRequest(this, Priority.Important, -1, ForceUpdateController())
                )
            }
            "pop_type_flex_update" -> {
            }
            "pop_type_flex_update_ready" -> {
                // The snackbar count is limited by updateDownloadedHintCount: a stored value above
                // the limit returns, otherwise it is incremented and saved before showing. With a
                // limit of 2, stored values 0, 1 and 2 each show it, so it appears three times.
                // commonSettings() must not be null, or the !! throws.
                var downloadedHint = KevaManager
                    .openRepo(this, "default_sp")
                    .getInt("sp_key_last_downloaded_hint", 0)
                if (downloadedHint > SettingsManager.obtain(
                        ILegendCommonSettings::class.java
                    ).commonSettings()!!.updateDownloadedHintCount
                ) {
                    return
                }
                KevaManager
                    .openRepo(this, "default_sp")
                    .putInt("sp_key_last_downloaded_hint", ++downloadedHint)

                val title = getString(R.string.main_app_name)
                // Anchored to the tab bar's parent and shown indefinitely, so it stays until
                // dismissed or replaced; 4 dp of padding is put before the text and after the
                // action.
                Snackbar.make(
                    tab_layout.parent as View,
                    "$title ${getString(R.string.main_update_hint)}",
                    Snackbar.LENGTH_INDEFINITE
                ).apply {
                    val padding = DensityUtils.dpToPx(this@MainActivity, 4f).toInt()
                    view.findViewById<TextView>(R.id.snackbar_text).setPadding(padding, 0, 0, 0)
                    view.findViewById<Button>(R.id.snackbar_action).setPadding(0, 0, padding, 0)
                    setAction(getString(R.string.main_update_reload), NoOpClickListener)
                    setActionTextColor(resources.getColor(R.color.brand_color))
                    show()
                }
            }
            "pop_type_change_language" -> {
                // The language popup is delegated to the login service together with this
                // activity's fragment manager.
                val fragmentManager = supportFragmentManager
                val loginService = ServiceLocator.getService(ILoginService::class.java)
                loginService.showChangeLanguageDialog(this, fragmentManager)
            }
            "pop_type_need_to_check_online_answer" -> {
                Logger.i("MainActivity", "POP_TYPE_NEED_TO_CHECK_ONLINE_ANSWER")

                // The check runs on IO inside a Main coroutine, so the result is handled on the
                // main thread. If the activity is finishing or destroyed by then, nothing is
                // shown. A feedback result opens the answer dialog, and an empty type moves on to
                // checkPopupDialog.
                onlineAnswerJob = GlobalScope.launch(Dispatchers.Main) {
                    Logger.d("devtester test ShowDialogEvent.POP_TYPE_NEED_TO_CHECK_ONLINE_ANSWER")

                    val result = withContext(Dispatchers.IO) { checkOnlineAnswerFeedback() }
                    if (isFinishing || isDestroyed) return@launch
                    if (result.first == "pop_type_online_has_answer") {
                        showOnlineAnswerDialog(true, result.second)
                    } else if (result.first == "pop_type_online_no_answer") {
                        showOnlineAnswerDialog(false, result.second)
                    } else {
                        checkPopupDialog()
                    }
                }
            }

        }

    }

    /**
     * hasAnswered picks the message, image and is_solve value, and the show is reported as
     * manual_solve_push_show. In the callback, the first argument tells whether the user
     * confirmed. A confirm with a positive id opens that question's detail page, and a confirm
     * with a null or non-positive id opens the online-answer main page. Either way the click is
     * tracked and the dialog dismissed.
     */
    private fun showOnlineAnswerDialog(
        hasAnswered: Boolean,
        questionId: Long?
    ) {
        val dialog = AnswerResultHintDialog()
        val fm = supportFragmentManager
        dialog.hintMessage = BaseApplication.instance.getString(
            if (hasAnswered) R.string.home_question_got_answered else
                R.string.home_question_can_not_be_answered
        ) ?: ""
        dialog.imageRes =
            if (hasAnswered) R.drawable.main_online_answer_dialog_get_answered_bg else
                R.drawable.main_online_answer_dialog_not_answered_bg
        dialog.setConfirmText(R.string.home_question_check, null)
        dialog.setCancelText(R.string.home_question_later, null)
        val event = TrackEvent.of("manual_solve_push_show").apply {
            addInt("is_solve", if (hasAnswered) 1 else 0)
        }
        CommonUtils.dispatchEvent(
            supportFragmentManager.findFragmentByTag("home_fragment") as? TrackHandler,
            event
        )
        dialog.resultCallback = { result: Boolean, _ ->
            Logger.d("MainActivity", "doOnAnswerEntryClick result: $result")
            if (result) {
                if (questionId != null && questionId > 0) {
                    Router.route(this, "//online_answer/answer_detail")
                        .apply {
                            intent.putExtra("question_id", questionId)
                        }
                        .start()
                } else {
                    openOnlineAnswer()
                }
            }
            trackManualSolvePush(hasAnswered, result)
            dialog.dismissSafely()
        }

        dialog.show(fm, "")
    }

    /**
     * is_solve mirrors hasAnswered and is_check whether the user confirmed; answered but declined
     * gives 1 and 0.
     */
    private fun trackManualSolvePush(isSolve: Boolean, isCheck: Boolean) {
        val trackEvent = TrackEvent.of("manual_solve_push_click")
        trackEvent.addInt("is_solve", if (isSolve) 1 else 0)
        trackEvent.addInt("is_check", if (isCheck) 1 else 0)
        CommonUtils.dispatchEvent(
            supportFragmentManager.findFragmentByTag("home_fragment") as? TrackHandler,
            trackEvent
        )
    }

    /**
     * Fills tabFragments in tab order. Without forceUpdate, fragments already registered under
     * their tags are reused and only missing ones are created; with true, both are created anew
     * from the services. A null forceUpdate reuses like false, but when home is missing it skips
     * reading the intent flag. It also offers the notification-permission hint when notifications
     * are off and key_first_open_application is still false.
     */
    private fun initTabFragments(
        intentExtras: Bundle?,
        forceUpdate: Boolean?
    ) {
        tabFragments.clear()
        var homeFrag = supportFragmentManager.findFragmentByTag("home_fragment")
        if (homeFrag == null || forceUpdate == true) {
            if (forceUpdate == false) {
                onlineAnswerSubmitted =
                    intentExtras?.getBoolean("solution_detail_online_answer_question_submited") ?: false
            }
            homeFrag = ServiceLocator.getService(IHomeService::class.java)
                .getHomeFragment(onlineAnswerSubmitted)
        }
        // Home must sit at index 0 and the user service's profile fragment at index 1, under the
        // bookmark tag, to line up with bottomTabs.
        tabFragments.add(Pair("home_fragment", homeFrag))
        var profileFrag =
            supportFragmentManager.findFragmentByTag("bookmark_fragment")
        if (profileFrag == null || forceUpdate == true) {
            profileFrag = ServiceLocator.getService(IUserService::class.java).getProfileFragment()
        }
        tabFragments.add(Pair("bookmark_fragment", profileFrag))
        var isFirstOpenApp = false
        val sp = KevaManager.openRepo(
            this, "default_sp"
        )
        isFirstOpenApp = sp.getBoolean("key_first_open_application", false)
        val context = BaseApplication.instance
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        //不允许，第一次进入app
        if (!enabled && !isFirstOpenApp) {
            // The flag is set before the dialog is shown, so later builds skip the hint even if
            // this dialog is closed without a choice.
            sp.putBoolean("key_first_open_application", true)
            val dialog = StandardDialogFragment()
            dialog.apply {
                StandardDialogFragment.populateParams(
                    this,
                    R.layout.ui_standard_dialog_hint,
                    positiveBtnId = R.id.hint_dialog_tv_positive,
                    negativeBtnId = R.id.hint_dialog_tv_negative,
                    msgTextViewId = R.id.hint_dialog_tv_hint_msg,
                    titleTextViewId = R.id.hint_dialog_tv_title
                )
                setMessageRes(R.string.main_notification_permission_tip)
                setPositiveTextRes(R.string.main_privacy_agree)
                // The positive button opens app settings through OpenAppSettingsAction; the
                // negative button gets its text but no callback here.
                setPositiveCallback(OpenAppSettingsAction(dialog))
                setNegativeTextRes(R.string.main_privacy_reject)
            }
            dialog.show(supportFragmentManager, "")
        }
    }

    override fun onResume() {
        // This is a plain post, not postSticky, so it reaches this activity only because onCreate
        // registered it before the first resume.
        super.onResume()
        // Each return to the main screen checks its popups: the online-answer feedback first, then
        // the operation popup (onShowDialogEvent holds them back until the home guide was shown).
        org.greenrobot.eventbus.EventBus.getDefault().post(Label("pop_type_need_to_check_online_answer"))
    }

    /**
     * Finishes the activity, then ends the process with status 0; it is reached only when
     * launching the home screen fails.
     */
    private fun exitApp() {
        finish()
        exitProcess(0)
    }

    // Cached reflection state for clearing the InputMethodManager's view reference
    object InputMethodLeakState {
        /**
         * Field handle resolved on the first destroy and reused by later ones; shared by every
         * MainActivity instance in the process.
         */
        @JvmField
        var cachedField: Field? = null

        /**
         * Turned off only when the cached handle is still null after the lookup; once false,
         * onDestroy skips the reflection for the rest of the process.
         */
        @JvmField
        var enabled = true
    }
}
