/*
 * Hosts the photo capture and submit flow in a single container and picks a camera preview or a
 * permission screen on resume. onCreate raises a use count in the shared default_sp repo. finish
 * reads that count, together with the fragment on screen, to set first_submit_not_finish, which
 * SubmitServiceImpl.requestTryExampleDialog later reads. Child screens start other activities
 * through launcher, and onActivityResult returns the result to that handler or else to the preview
 * fragment.
 */
package com.fenrozo.business.submit

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import app.base.BaseApplication
import app.base.ui.ActivityResult
import app.base.ui.BaseActivity
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.formula.result.SubmitCropFragment
import app.photo.search.track.PhotoSearchTracker
import app.service.locator.ServiceLocator
import app.submit.permission.CameraPermissionFragment
import app.submit.preview.RotatedToast
import app.submit.preview.SubmitPreviewFragment
import app.util.keva.KevaManager
import app.main.common.ui.permission.PermissionManager
import a.r.a.track.TrackEvent

class SubmitMainActivity : BaseActivity() {
    /**
     * Read from the solve_method extra with 0 as the default; here it is only logged.
     */
    private var condition: Int? = null
    /**
     * Holds at most one handler, so a second launch before the first result arrives replaces it.
     */
    private var pendingCallback: ((ActivityResult) -> Unit)? = null
    /**
     * Set in onCreate, so reading it before then throws.
     */
    lateinit var toastManager: RotatedToast
    /**
     * The handler is stored before the activity starts so that onActivityResult can route the
     * result to it.
     */
    val launcher: (Intent, Int, (ActivityResult) -> Unit) -> Unit =
        { intent, requestCode, handler ->
            pendingCallback = handler
            startActivityForResult(intent, requestCode)
        }

    override fun getLayoutId(): Int = R.layout.submit_activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionType(2)
        super.onCreate(savedInstanceState)
        Logger.d("submit-MainActivity","onCreate")
        condition = intent.getIntExtra("solve_method", 0)
        Logger.d("submit-MainActivity","condition: ${condition}")
        CommonUtils.setDarkStatusBar(this)
        CommonUtils.addSystemUiFlags(this, 1)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        toastManager = RotatedToast(this, findViewById(R.id.horizon_toast))

        val repo = KevaManager.openRepo(
            BaseApplication.appContext,
            "default_sp"
        )
        // This runs only on a fresh onCreate, not on recreation, so the first visit leaves the count
        // at exactly 1.
        if (savedInstanceState == null) {
            repo.putInt("submit_use_count", repo.getInt("submit_use_count", 0) + 1)
        }
    }

    /**
     * Adds a new preview fragment without checking the container, unlike onResume.
     */
    fun showMainFragment() {
        val fragment = SubmitPreviewFragment.createFragment()

        supportFragmentManager
            .beginTransaction()
            .add(R.id.submit_container, fragment)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        PhotoSearchTracker.instance.setEventHost(null)
        PhotoSearchTracker.clearInstance()
    }

    override fun finish() {
        val isCropFragment = supportFragmentManager.findFragmentById(R.id.submit_container) is SubmitCropFragment
        val repo = KevaManager.openRepo(
                BaseApplication.appContext,
                "default_sp"
        )
        // Leaving from the crop screen slides in from the right and clears the flag. Otherwise the
        // use count decides: a count of 1 sets the flag to true and a count of 2 sets it to false.
        if (isCropFragment) {
            setDelayOverride(true)
            overridePendingTransition(
                    R.anim.ui_standard_slide_in_right, R.anim.ui_standard_slide_out_left
            )
            repo.putBoolean("first_submit_not_finish", false)
        } else {
            // Leaving without finishing on the very first use is remembered
            if (repo.getInt("submit_use_count", 0) == 1) {
                repo.putBoolean("first_submit_not_finish", true)
            } else {
                repo.putBoolean("first_submit_not_finish", false)
            }
        }
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the activity, so a fragment is added only while the
        // container is empty, and a fragment restored after recreation is kept.
        if (supportFragmentManager.findFragmentById(R.id.submit_container) == null) {
            Logger.d("submit-MainActivity","initFragment")
            val mainFragment = if (PermissionManager.getInstance().hasPermission(this, Manifest.permission.CAMERA)) {
                SubmitPreviewFragment.createFragment()
            } else {
                CameraPermissionFragment()
            }
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.submit_container, mainFragment)
                    .commit()
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.submit_container)
        // Sends main_page_show on every resume, with is_login set to 1 or 0, through whichever
        // fragment is in the container.
        if (fragment is BaseFragment) {
            CommonUtils.dispatchEvent(fragment, TrackEvent.of("main_page_show").apply {
                addInt(
                    "is_login",
                    if (ServiceLocator.getService(ILoginService::class.java).isLogin(
                            BaseApplication.appContext
                        )
                    ) 1 else 0
                )
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The handler is cleared before it runs, so one result reaches it only once. Because
        // invoke returns non-null Unit, the preview fragment gets the result only when no handler
        // was pending.
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke(ActivityResult(resultCode, data))
            ?: (supportFragmentManager.findFragmentById(R.id.submit_container) as? SubmitPreviewFragment)?.handle(
                ActivityResult(resultCode, data))
    }
}
