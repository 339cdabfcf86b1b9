/*
 * Handles the pick-picture button: records the album as photo source, sends an event, opens the
 * system image picker and closes the button sheet.
 */
package app.ui.dialog.listener;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.ui.callbacks.OptionsCallback;
import app.sdk.cert.core.config.CaptureConfig;

public class PickAlbumClickListener implements View.OnClickListener {
    public final Activity activity;
    public final PhotoPickDialog callback;

    @Override
    public void onClick(View view) {
        // Set before the picker starts, so the shared capture config already names the source when
        // the result returns.
        CaptureConfig.CaptureConfigHolder.instance.photoSource = "from_album";
        this.callback.sendEvent("from_album");
        Activity activity = this.activity;
        OptionsCallback OptionsCallback = CaptureConfig.CaptureConfigHolder.instance.optionsCallback;
        // ACTION_PICK over external images uses request code 2, keeping the result distinct from
        // the camera request, which uses 1.
        activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        this.callback.buttonDialog.dismiss();
    }

    public PickAlbumClickListener(PhotoPickDialog photoPickDialog, Activity activity) {
        this.callback = photoPickDialog;
        this.activity = activity;
    }
}
