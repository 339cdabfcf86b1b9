/*
 * Shows a static failure page with a white status bar. Apart from setting its layout and status
 * bar color, it only brackets onCreate and onResume with trace calls and passes lifecycle events
 * on to the superclass.
 */
package com.ss.android.bytedcert.activities;

import app.common.util.CommonUtils;

import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

import androidx.appcompat.app.AppCompatActivity;

public class WebFailedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.WebFailedActivity", "onCreate", true);
        super.onCreate(bundle);

        setContentView(R.layout.byted_activity_webfailed);

        // Opaque white, given as ARGB.
        int bgColor =  0xFFFFFFFF;
        CommonUtils.setStatusBarColorCompat(this, bgColor);
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.WebFailedActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.WebFailedActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.WebFailedActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean newHasFocus) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.WebFailedActivity", "onWindowFocusChanged", true);

        super.onWindowFocusChanged(newHasFocus);
    }

}
