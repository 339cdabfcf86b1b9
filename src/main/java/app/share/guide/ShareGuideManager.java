/*
 * Decides, for video content, whether to show a guide dialog or to save the video directly, and
 * counts guide displays in shared preferences. getInstance lazily creates one shared instance with
 * double-checked locking over a volatile field. showVideoShareGuide reads the display count and
 * compares it with a limit from the SDK options, which defaults to 3. Below the limit it
 * increments the count and shows a guide dialog from the resource provider, falling back to the
 * registry's UI config; at or above the limit it hands the content to a video saver. It returns
 * false only when the content or its video path is missing.
 */
package app.share.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.share.dialog.VideoShareHelper;
import app.share.image.ShareConfigImpl;
import app.share.panel.ActivityDialog;
import app.share.support.ShareUtils;
import share.spi.ShareConfigProvider;
import share.spi.ShareResourceProvider;
import shareapi.model.ShareContent2;
import app.share.callback.ShareDialog2;
import share.util.PrefsHelper;
import share.core.ShareRegistry;
import share.ui.ShareController;

public class ShareGuideManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile ShareGuideManager instance;

    public static ShareGuideManager getInstance() {
        if (instance == null) {
            synchronized (ShareGuideManager.class) {
                // Re-checked under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new ShareGuideManager();
                }
            }
        }
        return instance;
    }

    public boolean showVideoShareGuide(ShareContent2 shareContent2) {
        if (shareContent2 == null || TextUtils.isEmpty(shareContent2.videoPath)) {
            return false;
        }
        if (!TextUtils.isEmpty(shareContent2.videoPath) && !TextUtils.isEmpty(shareContent2.videoPath)) {
            // With no top activity nothing is shown or saved, yet the method still returns true.
            Activity topActivity = ShareController.InstanceHolder.instance.getTopActivity();
            if (topActivity != null) {
                int i = PrefsHelper.getInstance().prefs.getInt("show_share_video_share_dialog", 0);
                ShareConfigProvider shareConfigProvider = ShareController.InstanceHolder.instance.configProvider;
                // The limit falls back to 3 when there is no config provider or no option. With 3,
                // the guide appears on the calls made at counts 0, 1 and 2; from the fourth call
                // on, the video is saved directly.
                int optInt = shareConfigProvider != null ? ((ShareConfigImpl) shareConfigProvider).getSdkOptions().optInt("save_video_share_dialog_times", 3) : 3;
                if (i >= optInt) {
                    new share.action.VideoShareHelper().saveVideo(shareContent2);
                } else {
                    // The count is raised before any dialog is found, so a call that finds no
                    // guide dialog still uses up one display.
                    SharedPreferences.Editor edit = PrefsHelper.getInstance().prefs.edit();
                    edit.putInt("show_share_video_share_dialog", i + 1);
                    edit.apply();
                    ShareResourceProvider shareResourceProvider = ShareController.InstanceHolder.instance.resourceProvider;
                    ShareDialog2 videoGuideDialog = shareResourceProvider != null ? shareResourceProvider.getVideoGuideDialog(topActivity) : null;
                    if (videoGuideDialog == null) {
                        // Fallback source, consulted only when the controller's resource provider
                        // gives no dialog.
                        ShareResourceProvider shareResourceProvider2 = ShareRegistry.getUiConfig();
                        videoGuideDialog = shareResourceProvider2 != null ? shareResourceProvider2.getVideoGuideDialog(topActivity) : null;
                    }
                    if (videoGuideDialog != null) {
                        VideoShareHelper videoShareHelper = new VideoShareHelper(topActivity, shareContent2, videoGuideDialog);
                        Activity activity = videoShareHelper.activityRef.get();
                        // The dialog is not shown over a finishing activity; the report and
                        // onShareFinish are skipped as well.
                        if (activity != null && !activity.isFinishing()) {
                            ShareDialog2 dialog = videoShareHelper.dialog;
                            if (dialog != null) {
                                ((ActivityDialog) dialog).show();
                            }
                            // Reports the panel as shown with the "lead_share" source, then marks
                            // the share finished right after the dialog opens.
                            ShareUtils.reportPanelShow(videoShareHelper.content, "lead_share");
                            videoShareHelper.content.onShareFinish();
                        }
                    }
                }
            }
        }
        // True means the video content was taken, whether or not a dialog appeared or a save ran.
        return true;
    }
}
