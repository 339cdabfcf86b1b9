/*
 * Activity that hosts ExamplePreviewFragment in its submit container, keeps the screen on and sets
 * a dark status bar. Its lifecycle callbacks are bracketed by ActivityAgent trace calls.
 */
package com.fenrozo.business.submit.example

import android.os.Bundle
import android.view.WindowManager
import app.base.ui.BaseActivity
import app.common.util.CommonUtils
import app.formula.result.SubmitCropFragment
import app.submit.preview2.ExamplePreviewFragment
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.ss.android.tutoring.R

class SubmitExampleActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.submit_activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start and end markers wrap each callback body; onWindowFocusChanged records only the
        // start.
        ActivityAgent.onTrace("com.fenrozo.business.submit.example.SubmitExampleActivity", "onCreate", true)
        setTransitionType(2)
        super.onCreate(savedInstanceState)
        CommonUtils.setDarkStatusBar(this)
        CommonUtils.addSystemUiFlags(this, 1)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val containerId = R.id.submit_container
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ExamplePreviewFragment.create()
            supportFragmentManager.beginTransaction()
                .add(containerId, fragment, null)
                .commit()
        }
        ActivityAgent.onTrace("com.fenrozo.business.submit.example.SubmitExampleActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.fenrozo.business.submit.example.SubmitExampleActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.fenrozo.business.submit.example.SubmitExampleActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.fenrozo.business.submit.example.SubmitExampleActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onBackPressed() {
        // Back always goes through finish, so its transition handling applies.
        finish()
    }

    override fun finish() {
        // Only when a SubmitCropFragment occupies the container are setDelayOverride(true) and the
        // slide-in-right/slide-out-left transition applied; otherwise, including with the initial
        // preview fragment, it finishes without them.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.submit_container) as? SubmitCropFragment
        if (fragment != null) {
            val ac = this
            ac.setDelayOverride(true)
            ac.overridePendingTransition(
                R.anim.ui_standard_slide_in_right,
                R.anim.ui_standard_slide_out_left
            )
        }
        super.finish()
    }
}
