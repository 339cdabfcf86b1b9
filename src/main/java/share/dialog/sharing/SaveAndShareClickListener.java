package share.dialog.sharing;

import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.ui.ImageTokenDialog;
import share.ui.ShareController;
import app.lib.social.sdk.core.impl.share.image.ImageShareController;
import share.api.PermissionCallback;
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
            // The listener must be an ImageShareController.DialogCallback, or this cast throws.
            ImageShareController.DialogCallback callback = (ImageShareController.DialogCallback) listener;
            ImageShareController controller = callback.controller;
            // Marked first so that any later dismiss does not report a cancel.
            controller.submitted = true;
            Activity activity = controller.activityRef.get();
            if (ShareController.Holder.instance.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ShareUtils.reportPermission(callback.controller.shareContent, true);
                // With the permission already granted, the image is saved and shared at once.
                callback.controller.saveImage();
                callback.controller.startShare();
            } else {
                // Without the permission, saving waits for the request, whose result goes to
                // PermissionCallback.
                ShareUtils.reportPermission(callback.controller.shareContent, false);
                // ask for storage permission before saving the image
                ShareController.Holder.instance.requestPermissions(callback.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, callback.permissionParam,
                        new PermissionCallback(callback, true, activity));
                ShareUtils.reportPermissionRequest(callback.controller.shareContent);
                ShareContent2 shareContent = callback.controller.shareContent;
                if (shareContent != null) {
                    shareContent.notifyEvent();
                }
            }
            // The submit event is sent in both branches, without waiting for the permission
            // result.
            callback.controller.shareContent.notifyEvent();
            ShareUtils.sendEvent(callback.controller.shareContent, "go_share", "submit");
        }
    }
}
