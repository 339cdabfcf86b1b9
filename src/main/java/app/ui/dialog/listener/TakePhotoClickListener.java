/*
 * Handles the take-photo button: records the source, sends an event, starts OCRTakePhotoActivity
 * for the callback's photo type and closes the button sheet.
 */
package app.ui.dialog.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ss.android.bytedcert.activities.OCRTakePhotoActivity;

import app.sdk.cert.core.camera.state.CameraState;
import app.sdk.cert.core.config.CaptureConfig;

public class TakePhotoClickListener implements View.OnClickListener {
    public final Activity activity;

    public final PhotoPickDialog callback;

    @Override
    public void onClick(View view) {
        CaptureConfig.CaptureConfigHolder.instance.photoSource = "take_photo";
        this.callback.sendEvent("take_photo");
        Activity activity = this.activity;
        String str = this.callback.photoType;
        // With a null Activity no capture starts, yet the source is already recorded and the sheet
        // is still dismissed below.
        if (activity != null) {
            Intent intent = new Intent(activity, OCRTakePhotoActivity.class);
            intent.putExtra("type", str);

            // Only the exact types "front" and "back" select capture mode 0; any other value,
            // including null, selects 1.
            if ("front".equals(str) || "back".equals(str)) {
                CameraState.captureMode = 0;
            } else {
                CameraState.captureMode = 1;
            }
            // Request code 1 marks the camera result, apart from the album picker's 2.
            activity.startActivityForResult(intent, 1);
        }
        this.callback.buttonDialog.dismiss();
    }

    public TakePhotoClickListener(PhotoPickDialog photoPickDialog, Activity activity) {
        this.callback = photoPickDialog;
        this.activity = activity;
    }
}
