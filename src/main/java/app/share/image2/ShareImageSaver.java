/*
 * Saves the share image to the device album, can embed the share token as a hidden watermark, and
 * then moves the user on to the target channel. The constructor binds the content, its token info
 * and a SaveTask listener to the image-token dialog. saveImageToAlbum, called from
 * SaveImageCallback once permission is granted, copies, watermarks, writes and media-scans the
 * bitmap, then records its path in content.imagePath. It then either shares through ShareUtils or
 * launches the channel's app. dismissDialog closes the dialog only while its activity is alive and
 * not finishing.
 */
package app.share.image2;

import app.share.image.ShareConfigImpl;
import app.share.support.ShareUtils;
import app.util.StringUtils;
import app.watermark.HiddenWatermarkWriter;
import share.analytics.ShareAnalytics;
import share.spi.ShareConfigProvider;
import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.model.TokenShareInfo;
import app.lib.social.sdk.core.api.ui.ImageTokenDialog;
import shareapi.channel.ShareChannelType;
import share.util.ShareState;
import share.dialog.sharing.ImageTokenShareDialog;
import share.imagecache.ImageTokenCache;
import share.ui.ShareController;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ss.android.tutoring.R;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareImageSaver {
    public ImageTokenDialog.Listener callback;
    public TokenShareInfo channel;
    public ShareContent2 content;
    public ImageTokenDialog dialog;
    public boolean saved;
    /**
     * Weak reference, so the saver does not keep the activity alive; get() can return null once it
     * has been collected.
     */
    public WeakReference<Activity> activityRef;

    public void saveImageToAlbum() {
        TokenShareInfo shareTag = this.channel;
        String token;
        if (shareTag != null) {
            token = shareTag.token;
        } else {
            // Without token info the token is empty, which turns off the watermark step below.
            token = "";
        }
        Bitmap image = this.content.image;
        // With no image the method returns before any toast or app launch.
        if (image == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        // Works on a mutable ARGB_8888 copy so watermark writes never touch content.image. If the
        // copy is null, nothing is saved and only the launch step runs.
        Bitmap bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        boolean imageSaved = false;
        if (bitmap != null) {
            try {
                ShareController shareController = ShareController.InstanceHolder.instance;
                boolean writeWatermark;
                // The watermark is written only when image tokens are enabled and the SDK option
                // enable_hidden_watermark is true. That option defaults to true, also when there
                // is no config provider.
                if (shareController.imageTokenEnabled) {
                    ShareConfigProvider shareConfigProvider = shareController.configProvider;
                    writeWatermark = shareConfigProvider != null ? ((ShareConfigImpl) shareConfigProvider).getSdkOptions().optBoolean("enable_hidden_watermark", true) : true;
                } else {
                    writeWatermark = false;
                }
                if (writeWatermark && !TextUtils.isEmpty(token)) {
                    boolean written = HiddenWatermarkWriter.write(bitmap, token);
                    ShareUtils.reportHiddenWatermarkWrite(this.content, written, token);
                    JSONObject params = new JSONObject();
                    ShareAnalytics.addCommonParams(params);
                    // The monitor status is 0 when the watermark write succeeded and 1 when it
                    // failed.
                    ShareUtils.monitorEvent("ug_sdk_share_hidden_interface_write", written ? 0 : 1, null, params, null, null);
                }
            } catch (Throwable unused) {
            }
            // Reached even if watermarking threw, since that block swallows every throwable. The
            // file is named share_image_ followed by the current milliseconds and .jpeg.
            String fileName = StringUtils.newBuilder("share_image_").append(System.currentTimeMillis()).append(".jpeg").toString();
            if (ShareUtils.saveBitmap(bitmap, ShareUtils.getAlbumDir(), fileName)) {
                String path = StringUtils.concat(new StringBuilder().append(ShareUtils.getAlbumDir()), File.separator, fileName);
                // Registers the new file with the media scanner under the jpeg MIME type so it
                // shows up in the album.
                MediaScannerConnection.scanFile(this.activityRef.get().getApplicationContext(), new String[]{path},
                        new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg")}, new MediaScanListener(this));
                ImageTokenCache.InstanceHolder.instance.updateImageValidity(path, false);
                this.content.imagePath = path;
                imageSaved = true;
            }
        }
        // The saved toast appears only when direct share is off; with direct share on, the user
        // goes on to the channel instead.
        if (imageSaved && !ShareController.InstanceHolder.instance.isDirectShareEnabled()) {
            ShareState.showToast(activity, R.string.share_sdk_pic_had_saved_to_album);
        }
        // Nothing is launched when the activity is gone or the content has no channel.
        if (activity != null) {
            ShareChannelType shareChannel = this.content.channel;
            if (shareChannel != null) {
                // With direct share off, every channel just opens its target app. With it on,
                // ordinal 1, for example, goes to ShareUtils.shareImage, while ordinal 5 opens the
                // app.
                if (ShareController.InstanceHolder.instance.isDirectShareEnabled()) {
                    int ordinal = shareChannel.ordinal();
                    // the first three channel types are shared through ShareUtils, the rest open the target app
                    if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                        launchShareApp(activity);
                    } else {
                        ShareContent2 shareContent2 = this.content;
                        ShareUtils.shareImage(activity, shareContent2.channel, shareContent2);
                    }
                } else {
                    launchShareApp(activity);
                }
            }
        }
    }

    /**
     * Resolves the channel's package and starts its launch intent. If the package has no launch
     * intent, nothing happens; any failure to start is swallowed.
     */
    public final void launchShareApp(Activity activity) {
        String packageName = ShareUtils.getPackageName(this.content.channel);
        Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            try {
                activity.startActivity(launchIntentForPackage);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * The dialog is cast to ImageTokenShareDialog and closed only if it is currently showing.
     */
    public void dismissDialog() {
        Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ImageTokenDialog shareDialog = this.dialog;
        if (shareDialog != null && ((ImageTokenShareDialog) shareDialog).isShowing()) {
            ((ImageTokenShareDialog) this.dialog).dismiss();
        }
    }

    public ShareImageSaver(Activity activity, ShareContent2 shareContent2, ImageTokenDialog shareDialog) {
        this.dialog = shareDialog;
        this.content = shareContent2;
        this.channel = shareContent2.tokenShareInfo;
        this.activityRef = new WeakReference<>(activity);
        // The SaveTask wraps this saver. It is kept as the callback and also set as the dialog's
        // listener below.
        this.callback = new SaveTask(this);
        ImageTokenDialog shareDialog2 = this.dialog;
        if (shareDialog2 != null) {
            ImageTokenShareDialog imageTokenShareDialog = (ImageTokenShareDialog) shareDialog2;
            imageTokenShareDialog.shareContent = shareContent2;
            if (imageTokenShareDialog.shareContent != null) {
                imageTokenShareDialog.image = shareContent2.image;
                imageTokenShareDialog.tokenInfo = shareContent2.tokenShareInfo;
            }
            imageTokenShareDialog.listener = this.callback;
        }
    }
}
