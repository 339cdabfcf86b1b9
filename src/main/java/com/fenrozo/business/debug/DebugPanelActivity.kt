package com.fenrozo.business.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.debug.DebugPanelFragment

/**
 * The debug panel's screen (route //debug/debug): it hosts DebugPanelFragment.
 */
class DebugPanelActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DebugPanelFragment())
                .commitNow()
        }
    }
}
