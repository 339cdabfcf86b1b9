/*
 * Handles an incoming link by passing the intent's data URI, as a string, to
 * SchemeRouter.handleScheme with a handled flag that is false here, then finishes at once.
 */
package com.fenrozo.commonbusiness.context.scheme

import android.os.Bundle
import app.base.ui.BaseActivity
import app.base.ui.SchemeRouter
import com.ss.android.tutoring.R

class SchemeActivity : BaseActivity() {
    private var handled = false
    private var schemeUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.context_scheme_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        schemeUrl = intent.data?.toString()
        handled = false

        // With no intent data nothing is routed, but the activity still finishes.
        schemeUrl?.let {
            SchemeRouter.handleScheme(this,it,handled)
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
