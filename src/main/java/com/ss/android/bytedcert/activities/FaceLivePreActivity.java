/*
 * Acts as a gate in front of the face-liveness screen. It shows an empty layout and asks for the
 * camera permission through CommonUtils. If the permission is granted, it opens
 * FaceLiveSDKActivity and closes itself. If it is refused, it closes itself and hands a
 * PERMISSION_DENIED FaceResult to the listener held by CertManager.instance. The answer only
 * reaches the callback because onRequestPermissionsResult forwards it to
 * CommonUtils.onPermissionsResult.
 */
package com.ss.android.bytedcert.activities;

import app.common.util.CommonUtils;
import app.sdk.cert.core.callback.FaceLiveListener;
import app.ui.callbacks.LifecycleCallback;
import app.camera.common.ErrorCodes;
import app.sdk.cert.core.manager.impl.CertManager;
import app.sdk.cert.core.model.FaceResult;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import androidx.appcompat.app.AppCompatActivity;

public class FaceLivePreActivity extends AppCompatActivity {
    /**
     * Finishing right after starting takes this blank page off the back stack, so backing out of
     * the SDK screen skips it.
     */
    public void startFaceLiveSdk() {
        startActivity(new Intent(this, FaceLiveSDKActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The true and false onTrace calls mark entry and exit of onCreate for ActivityAgent.
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.FaceLivePreActivity", "onCreate", true);
        super.onCreate(bundle);
        setContentView(new LinearLayout(this));
        // The window flag and status bar changes run only from API level 23 upward; older devices
        // keep the window defaults.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#ffffffff"));
            window.getDecorView().setSystemUiVisibility(8192);
        }
        // onStart continues to the SDK screen, and onStop ends the flow with a PERMISSION_DENIED
        // result.
        CommonUtils.requestCameraPermission(this, new LifecycleCallback() {
            @Override
            public void onStart() {
                FaceLivePreActivity.this.startFaceLiveSdk();
            }

            @Override
            public void onStop() {
                FaceLivePreActivity.this.finish();
                // Permission refused: report the failure to the registered listener
                FaceResult result = new FaceResult(ErrorCodes.PERMISSION_DENIED);
                FaceLiveListener listener = CertManager.instance.faceLiveListener;
                listener.onFaceLiveFinish(result);
            }
        });
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.FaceLivePreActivity", "onCreate", false);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Without this forwarding, the LifecycleCallback registered in onCreate would never get
        // the user's answer.
        CommonUtils.onPermissionsResult(this, i, strArr, iArr);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.FaceLivePreActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.FaceLivePreActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.FaceLivePreActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }
}
