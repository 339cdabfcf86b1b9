/*
 * Hosts RealNameAuthFragment in an activity with a transparent status bar. createIntent packs the
 * merchant and app IDs as extras. onCreate inflates the layout and pads the root view below the
 * status bar. It then reuses a fragment the framework restored into the container, or adds a new
 * one. finish closes without an exit animation.
 */
package com.android.ttcjpaysdk.authorization.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import authorization.ui.RealNameAuthFragment
import app.cashier.BaseActivity
import cashier.flow.CashierUtils
import com.ss.android.tutoring.R
import app.device.DeviceUtils

class TTCJPayRealNameAuthActivity : BaseActivity() {

    companion object {
        fun createIntent(activity: Context, merchantId: String, appId: String): Intent {
            val intent = Intent(activity, TTCJPayRealNameAuthActivity::class.java)
            intent.putExtra("key_merchant_id", merchantId)
            intent.putExtra("key_app_id", appId)
            return intent
        }
    }

    private lateinit var rootLayout: ViewGroup
    private lateinit var fragment: RealNameAuthFragment

    override fun finish() {
        super.finish()
        // Runs after super.finish so that the no-animation exit applies to this closing activity.
        CashierUtils.exitWithoutAnimation(this)
    }

    fun setRootBackgroundColor(color: Int) {
        // rootLayout is lateinit, so calling this before onCreate throws.
        rootLayout.setBackgroundColor(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceUtils.setTransparentStatusBar(this)
        setContentView(R.layout.tt_cj_pay_activity_real_name_auth)
        rootLayout = findViewById(R.id.tt_cj_pay_activity_root_view)

        DeviceUtils.applyStatusBarPadding(this, rootLayout, true)

        // After recreation the framework has already restored the fragment into the container, so
        // adding another would stack a duplicate.
        val restored = fragmentManager.findFragmentById(R.id.tt_cj_pay_fragment_container) as? RealNameAuthFragment
        if (restored != null) {
            fragment = restored
        } else {
            fragment = RealNameAuthFragment()
            val transaction = fragmentManager.beginTransaction()
            // commitAllowingStateLoss avoids an exception if state was already saved, at the cost
            // of the add possibly being lost on restore.
            transaction.add(R.id.tt_cj_pay_fragment_container, fragment).commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
