/*
 * Permission callback for saving a share image. On grant it saves the image through the task's
 * saver; on denial it shows a save-failed toast. Both paths mark the share finished and report the
 * authorization result, granted true or false. When dismissOnFinish is set, both also dismiss the
 * saver's dialog.
 */
package app.share.image2;

import app.share.support.ShareUtils;
import share.api.PermissionCallback;
import shareapi.model.ShareContent2;
import share.util.ShareState;

import android.app.Activity;

import com.ss.android.tutoring.R;

public class SaveImageCallback implements PermissionCallback {
    public final SaveTask saveTask;
    public final boolean dismissOnFinish;
    public final Activity activity;

    public SaveImageCallback(SaveTask saveTask, boolean z, Activity activity) {
        this.saveTask = saveTask;
        this.dismissOnFinish = z;
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The save runs before onShareFinish and the report, so a successful save has already set
        // content.imagePath when they run.
        this.saveTask.saver.saveImageToAlbum();
        if (this.saveTask.saver.content != null) {
            this.saveTask.saver.content.onShareFinish();
        }
        ShareUtils.reportAuthorizeClick(this.saveTask.saver.content, true);
        if (this.dismissOnFinish) {
            this.saveTask.saver.dismissDialog();
        }
    }

    @Override
    public void onDenied(String str) {
        if (this.saveTask.saver.content != null) {
            this.saveTask.saver.content.onShareFinish();
        }
        ShareContent2 shareContent = this.saveTask.content;
        ShareState.showToast(this.activity, R.string.share_sdk_pic_save_failed);
        ShareUtils.reportAuthorizeClick(this.saveTask.saver.content, false);
        if (this.dismissOnFinish) {
            this.saveTask.saver.dismissDialog();
        }
    }
}
