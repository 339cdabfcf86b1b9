// Stand-in for the share SDK's image token share: a share whose content carries the share server's
// token info shows the image-token dialog (ShareImageSaver couples it with the content) over the
// top activity, with the content's image, loaded first through the SDK's image loader when only
// its URL is known; without token info (or an activity) no image token share is made (false).
package app.share.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.share.image2.ShareImageSaver;
import share.api.ImageCallback;
import share.dialog.sharing.ImageTokenShareDialog;
import share.ui.ShareController;
import share.util.ShareLog;
import shareapi.channel.ShareChannel;
import shareapi.model.ShareContent2;

public class ImageTokenShareHandler {
    private static final ImageTokenShareHandler INSTANCE = new ImageTokenShareHandler();

    public static ImageTokenShareHandler getInstance() {
        return INSTANCE;
    }

    public boolean handle(ShareChannel channel, final ShareContent2 content) {
        final Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (activity == null || content.tokenShareInfo == null || (content.image == null && TextUtils.isEmpty(content.imageUrl))) {
            ShareLog.log("ShareSdk", "no image token for " + channel);
            return false;
        }
        if (content.image != null) {
            show(activity, content);
            return true;
        }
        ShareController.InstanceHolder.instance.loadImage(content.imageUrl, new ImageCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    content.image = bitmap;
                    show(activity, content);
                });
            }

            @Override
            public void onFailure() {
                ShareLog.log("ShareSdk", "image token image failed " + content.imageUrl);
                content.onError();
            }
        });
        return true;
    }

    private static void show(Activity activity, ShareContent2 content) {
        ImageTokenShareDialog dialog = new ImageTokenShareDialog(activity);
        new ShareImageSaver(activity, content, dialog);
        dialog.show();
    }
}
