/*
 * Handles the save-and-share button: it saves the image at once when storage write access is
 * allowed, or asks for it and leaves the save to SaveImageCallback. Either way it fires the
 * content event and reports a submit.
 */
package share.dialog.sharing;

import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.ui.ImageTokenDialog;
import share.ui.ShareController;
import app.share.image2.SaveImageCallback;
import app.share.image2.SaveTask;
import app.share.image2.ShareImageSaver;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.view.View;

public class SaveAndShareClickListener implements View.OnClickListener {

    public final ImageTokenShareDialog dialog;

    public SaveAndShareClickListener(ImageTokenShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImageTokenDialog.Listener listener = this.dialog.listener;
        if (listener != null) {
            // The listener must be a SaveTask, or this cast throws.
            SaveTask callback = (SaveTask) listener;
            ShareImageSaver controller = callback.saver;
            // Set first so the dialog's dismiss, whenever it comes, skips the cancel report and
            // the SDK release.
            controller.saved = true;
            Activity activity = controller.activityRef.get();
            if (ShareController.InstanceHolder.instance.canShareTo(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ShareUtils.reportAuthorizeRequest(callback.saver.content, true);
                callback.saver.saveImageToAlbum();
                callback.saver.dismissDialog();
            } else {
                // Without the permission, saving waits for the request, whose result goes to
                // SaveImageCallback.
                ShareUtils.reportAuthorizeRequest(callback.saver.content, false);
                // ask for storage permission before saving the image
                ShareController.InstanceHolder.instance.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, callback.content,
                        new SaveImageCallback(callback, true, activity));
                // Share start is reported here only on the request path; the granted path reports
                // none in this method.
                ShareUtils.reportShareStart(callback.saver.content);
            }
            // These run on both paths, right after the save or the permission request is started.
            ShareContent2 shareContent = callback.saver.content;
            if (shareContent != null) {
                shareContent.notifyEvent();
            }
            ShareUtils.reportDialogEvent(callback.saver.content, "submit");
        }
    }
}
