/*
 * Fills in a video save prompt. The constructor stores the content, a weak reference to the
 * activity and a listener that overrides nothing. When a dialog is given, it sets the dialog's
 * title, tips and button text from string resources and puts the share channel's name into the
 * tips and button text.
 */
package app.share.dialog;

import shareapi.model.ShareContent2;
import shareapi.channel.ShareChannel;
import app.share.callback.SaveDialog;

import android.app.Activity;

import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;

import share.dialog.sharing.VideoPromptDialog;

public class VideoSaveHelper {

    public SaveDialog dialog;
    public ShareContent2 content;
    public boolean enabled;
    public WeakReference<Activity> activityRef;
    public SaveDialog.SaveDialogListener listener;

    public VideoSaveHelper(Activity activity, ShareContent2 content, SaveDialog dialog) {
        this.dialog = dialog;
        this.content = content;
        // The activity is held weakly, so this helper alone does not keep it from being collected.
        activityRef = new WeakReference<>(activity);

        listener = new SaveDialog.SaveDialogListener() {
        };
        // With a null dialog, only the fields are stored and nothing is configured.
        if (this.dialog != null) {
            ShareContent2 shareContent = this.content;
            SaveDialog.SaveDialogListener dialogListener = this.listener;
            // Throws ClassCastException if the dialog is not a VideoPromptDialog.
            VideoPromptDialog saveDialog = (VideoPromptDialog) this.dialog;
            saveDialog.title = saveDialog.context.getString(R.string.share_sdk_video_share_dialog_save_title);
            // The channel's display name is looked up once and reused for both formatted texts.
            String channelName = ShareChannel.getName(shareContent.channel);
            // Tips and button text each get the channel name as their only format argument.
            saveDialog.tips = String.format(saveDialog.context.getString(R.string.share_sdk_video_share_dialog_save_tips), channelName);
            saveDialog.buttonText = String.format(saveDialog.context.getString(R.string.share_sdk_video_share_dialog_save_bt), channelName);
            saveDialog.listener = dialogListener;
        }
    }
}
