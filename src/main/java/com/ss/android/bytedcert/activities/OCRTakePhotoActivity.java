/*
 * Shows a full-screen camera screen for photographing an identity card, with the overlay mask and
 * hint chosen from the intent's "type" extra. onCreate sets up the window, looks up the mask and
 * flash views, and requests camera permission. Only when the permission callback starts does
 * initViews bind the preview, the shutter, the flash toggle and the cancel button. flashState and
 * captureState are shared by the click handlers, onStop and onResume: onResume reapplies a chosen
 * flash state and unlocks the shutter. The back and cancel exits, and a stopped permission
 * request, all set a cancelled status through finishWithResult, and cancel and the permission path
 * then finish the activity.
 */
package com.ss.android.bytedcert.activities;

import app.common.util.CommonUtils;
import app.ui.callbacks.LifecycleCallback;
import app.ui.capture.SavePhotoTask;
import app.cert.sdk.core.config.CaptureConfig;
import app.cert.sdk.core.task.PhotoRecognizeTask;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.bytedcert.view.camera.MyPreview;
import com.ss.android.tutoring.R;

import androidx.appcompat.app.AppCompatActivity;

public class OCRTakePhotoActivity extends AppCompatActivity {

    /**
     * Set only by initViews from the photo type; it stays null for an unknown type or before
     * initViews runs, and updateHintText then shows empty text.
     */
    public String hintMessage = null;
    public String photoType;
    public Resources resources;
    public ImageView maskView;
    public ImageView ledView;
    public TextView hintView;
    public ImageView takeButton;
    public Button cancelButton;
    public CaptureConfig ocrSession;
    public MyPreview previewView = null;

    /**
     * 1 means the user turned the flash on and 0 means off; -1 means no choice since creation or
     * the last onStop, and onResume then leaves the preview's flash alone.
     */
    public int flashState = -1;
    /**
     * 0 lets the shutter fire; the first tap sets it to 1, so further taps are ignored until
     * onResume puts it back to 0.
     */
    public int captureState = 0;

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the flash choice here means onResume will not reapply it after the activity
        // returns, and the icon will show the off image.
        flashState = -1;
    }

    public void turnOffFlash() {
        // runOnUiThread runs the call at once when already on the main thread and posts it
        // otherwise, so the preview's flash is always driven from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewView.closeFlash();
            }
        });
    }

    public void turnOnFlash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewView.openFlash();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a cancelled result is set on this path; the back press itself is then handed to
        // ActivityExitHelper.
        finishWithResult(false);
        ActivityExitHelper.handleBack();
    }

    public void updateHintText() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        hintView = (TextView) findViewById(R.id.ocr_take_photo_ver_text);
        // The hint is pushed left by three tenths of the screen width plus 19 dp in pixels; for
        // example a 1080 px wide screen gives 324 px plus the pixel size of 19 dp.
        int measuredWidth = (int) ((((double) width) / 10.0) * 3.0
                + CommonUtils.dpToPx(this, 19.0F));
        hintView.setTranslationX(-measuredWidth);
        // When initViews has not set a message yet, the text is cleared rather than left with the
        // layout's default.
        if (hintMessage != null) {
            hintView.setText(hintMessage);
        } else {
            hintView.setText("");
        }
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.OCRTakePhotoActivity", "onResume", true);
        super.onResume();
        
        updateHintText();
        // Re-enables the shutter that a previous tap locked.
        captureState = 0;
        // previewView is only touched for 1 or 0, and those values are only written by the click
        // handlers, which exist only after initViews has bound the preview.
        if (flashState == 1) {
            previewView.openFlash();
        } else if (flashState == 0) {
            previewView.closeFlash();
        }
        // Every state other than 1, including -1 after onStop, shows the off icon, so the icon
        // always matches what onResume applied.
        if (flashState != 1) {
            Drawable back = getResources().getDrawable(R.mipmap.byted_poweroff);
            ledView.setImageDrawable(back);
        } else if (flashState == 1) {
            Drawable back = getResources().getDrawable(R.mipmap.byted_poweron);
            ledView.setImageDrawable(back);
        }
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.OCRTakePhotoActivity", "onResume", false);
    }

    public void initViews() {
        previewView = (MyPreview) findViewById(R.id.ocr_take_photo_surface);
        takeButton = (ImageView) findViewById(R.id.ocr_take_photo_take);
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores a tap while a capture is already in progress, so takePicture is
                        // not called twice.
                        if (captureState != 0)
                            return;
                        captureState = 1;
                        if (previewView != null) {
                            previewView.takePicture();
                        }
                    }
                });
            }
        });
        cancelButton = (Button) findViewById(R.id.ocr_take_photo_cancle);
        // The flash starts off, so the icon starts with the off image before any toggle.
        Drawable back = getResources().getDrawable(R.mipmap.byted_poweroff);
        ledView.setImageDrawable(back);
        Intent intent = getIntent();
        photoType = intent.getStringExtra("type");
        String str;
        byte b2 = -1;
        // Each case also compares with equals, so only an exact "front", "back" or "hold" sets b2;
        // any other value leaves b2 at -1, and the default case keeps the mask and hint unchanged.
        switch ((str = this.photoType).hashCode()) {
            case 97705513:
                if (str.equals("front")) {
                    b2 = 0;
                    break;
                }
                break;
            case 3015911:
                if (str.equals("back")) {
                    b2 = 1;
                    break;
                }
                break;
            case 3208383:
                if (str.equals("hold")) {
                    b2 = 2;
                    break;
                }
                break;
        }
        switch (b2) {
            default:
                break;
            // Each case sets its own mask image and a hint asking the user to shoot the card's
            // portrait side, its emblem side, or a person holding the card's front, with the edges
            // aligned.
            case 0:
                Drawable front = resources.getDrawable(R.mipmap.byted_front);
                maskView.setImageDrawable(front);
                hintMessage = "请拍摄身份证人像面，并尝试对齐边缘";
                break;
            case 1:
                Drawable back1 = resources.getDrawable(R.mipmap.byted_back);
                maskView.setImageDrawable(back1);
                hintMessage = "请拍摄身份证国徽面，并尝试对齐边缘";
                break;
            case 2:
                Drawable hold = resources.getDrawable(R.mipmap.byted_hold);
                maskView.setImageDrawable(hold);
                hintMessage = "请拍摄人物手持身份证正面照片，并尝试对齐边缘";
                break;
        }
        ledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 1, including -1, counts as off, so the first tap always
                // turns the flash on.
                if (flashState != 1) {
                    flashState = 1;
                    Drawable on = resources.getDrawable(R.mipmap.byted_poweron);
                    ledView.setImageDrawable(on);
                    turnOnFlash();
                } else if (flashState == 1) {
                    flashState = 0;
                    Drawable off = resources.getDrawable(R.mipmap.byted_poweroff);
                    ledView.setImageDrawable(off);
                    turnOffFlash();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In case we left the flash on
                if (flashState == 1) {
                    flashState = 0;
                    turnOffFlash();
                }
                // The cancelled status must be set before finish so that the caller receives
                // status 1.
                finishWithResult(false);
                finish();
            }
        });
    }

    public void submitPhoto(byte[] data) {
        // The raw capture bytes go to a save task bound to this activity, and that task is wrapped
        // in the recognition task, which is then started.
        new PhotoRecognizeTask(new SavePhotoTask(this, data)).execute();
    }

    /**
     * Sets status 0 with RESULT_OK when flag is true, and status 1 with RESULT_CANCELED otherwise;
     * it only sets the result, so callers must call finish themselves.
     */
    public void finishWithResult(boolean flag) {
        Intent dataIntent = new Intent();
        if (flag) {
            dataIntent.putExtra("status", 0);
            setResult(Activity.RESULT_OK, dataIntent);
        } else {
            dataIntent.putExtra("status", 1);
            setResult(Activity.RESULT_CANCELED, dataIntent);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.OCRTakePhotoActivity", "onCreate", true);
        super.onCreate(bundle);

        // Lays the content out behind the status bar and hides it, so the preview can fill the
        // whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // On API 28 and above the window also extends into display cutouts on the short edges;
        // older versions keep the default.
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.byted_activity_ocr_take_photo);

        ocrSession = CaptureConfig.CaptureConfigHolder.INSTANCE;
        // Records the start time on the shared capture config for this session.
        ocrSession.startTime = System.currentTimeMillis();

        // These two views are looked up before the permission request because initViews uses
        // maskView and ledView without finding them itself.
        maskView = (ImageView) findViewById(R.id.ocr_take_photo_mask);
        ledView = (ImageView) findViewById(R.id.ocr_take_photo_led);
        resources = getResources();

        // If permission is granted, the onStart callback binds the rest of the views; the onStop
        // callback sets a cancelled result and closes the screen.
        CommonUtils.requestCameraPermission(this,
                new LifecycleCallback() {
                    @Override
                    public void onStart() {
                        initViews();
                    }

                    @Override
                    public void onStop() {
                        finishWithResult(false);
                        finish();
                    }
                });
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.OCRTakePhotoActivity", "onCreate", false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer on to CommonUtils, which started the permission request in onCreate.
        CommonUtils.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean newHasFocus) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.OCRTakePhotoActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(newHasFocus);


    }
}
