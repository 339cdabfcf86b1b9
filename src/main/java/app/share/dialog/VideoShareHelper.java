/*
 * Fills in a video share prompt. The constructor stores the content, a weak reference to the
 * activity and a listener that overrides nothing. When a dialog is given, it sets the dialog's
 * title, tips and button text from string resources, with the share channel's name placed in the
 * tips.
 */
package app.share.dialog;

import shareapi.model.ShareContent2;
import shareapi.channel.ShareChannel;
import app.share.callback.ShareDialog2;

import android.app.Activity;

import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;

import share.dialog.sharing.VideoPromptDialog;

public class VideoShareHelper {

    public ShareDialog2 dialog;
    public ShareContent2 content;
    public boolean enabled;
    public WeakReference<Activity> activityRef;
    public ShareDialog2.ShareDialogListener listener;

    public VideoShareHelper(Activity activity, ShareContent2 content, ShareDialog2 dialog) {
        this.dialog = dialog;
        this.content = content;
        activityRef = new WeakReference<>(activity);

        // The anonymous listener overrides nothing, so it relies on the interface's default
        // behavior.
        listener = new ShareDialog2.ShareDialogListener() {
        };

        // With a null dialog, only the fields are stored and nothing is configured.
        if (this.dialog != null) {
            ShareContent2 shareContent = this.content;
            ShareDialog2.ShareDialogListener dialogListener = this.listener;
            // Throws ClassCastException if the dialog is not a VideoPromptDialog.
            VideoPromptDialog videoDialog = (VideoPromptDialog) this.dialog;
            videoDialog.title = videoDialog.context.getString(R.string.share_sdk_video_share_dialog_title);
            String channelName = ShareChannel.getName(shareContent.channel);
            // The channel name is passed as both the first and the second format argument of the
            // tips string.
            videoDialog.tips = String.format(videoDialog.context.getString(R.string.share_sdk_video_share_dialog_tips), channelName, channelName);
            // Unlike the save prompt, the button text is used as is, without formatting.
            videoDialog.buttonText = videoDialog.context.getString(R.string.share_sdk_video_share_dialog_bt);
            videoDialog.listener = dialogListener;
        }
    }
}
