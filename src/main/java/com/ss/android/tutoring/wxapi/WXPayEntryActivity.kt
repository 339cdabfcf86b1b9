/*
 * Subclasses TTCJWXPayEntryActivity and adds only tracing: each overridden lifecycle method passes
 * its class and method name to ActivityAgent.onTrace around the superclass call.
 */
package com.ss.android.tutoring.wxapi

import android.os.Bundle

import com.android.ttcjpaysdk.ttcjpaythirdpartypayment.TTCJWXPayEntryActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

class WXPayEntryActivity : TTCJWXPayEntryActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The true flag marks entry and false marks exit, so the superclass work is bracketed
        // between the two trace calls.
        ActivityAgent.onTrace("com.ss.android.tutoring.wxapi.WXPayEntryActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.ss.android.tutoring.wxapi.WXPayEntryActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.ss.android.tutoring.wxapi.WXPayEntryActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.ss.android.tutoring.wxapi.WXPayEntryActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.ss.android.tutoring.wxapi.WXPayEntryActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
