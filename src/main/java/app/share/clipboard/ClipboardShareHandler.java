/*
 * Saves the share text and opens the app of the content's channel. The constructor needs a
 * non-null share content. It binds that content and an empty listener to the channel service,
 * which must be a SharingDialog. copyToClipboard shows a toast and writes the text to the shared
 * preferences under "user_copy_content". It then starts the launch intent of the package that
 * ShareUtils maps the channel to.
 */
package app.share.clipboard;

import app.share.content.PlatformConfig;
import shareapi.model.ShareContent2;
import app.share.dialog.SharingDialog;
import app.share.service.ChannelService;
import app.share.support.ShareUtils;
import share.util.PrefsHelper;
import share.util.ShareLog;
import app.share.util.ShareToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Stores the share text and opens the app of the share channel.
 */
public class ClipboardShareHandler {
    public ChannelService channelService;
    public ShareContent2 shareContent;
    public WeakReference<Activity> activityRef;
    public ChannelService.Listener listener;
    public PlatformConfig platformConfig;
    public boolean copied;

    public ClipboardShareHandler(Activity activity, ShareContent2 shareContent, ChannelService channelService) {
        this.channelService = channelService;
        this.shareContent = shareContent;
        // shareContent must be non-null here, or this line throws NullPointerException.
        this.platformConfig = this.shareContent.platformConfig;
        this.activityRef = new WeakReference<>(activity);

        this.listener = new ChannelService.Listener() {
        };

        // A non-null channel service that is not a SharingDialog makes this cast throw
        // ClassCastException.
        if (this.channelService != null) {
            ((SharingDialog) this.channelService).bind(this.shareContent, this.listener);
        }
    }

    public void copyToClipboard(Context context, String content) {
        // With a null context nothing happens: no toast, no stored text, no launch.
        if (context == null) {
            return;
        }

        ShareToast.show(context, "", content);

        // apply() writes in the background, and each call replaces the text stored earlier under
        // the same key.
        SharedPreferences.Editor edit = PrefsHelper.getInstance().preferences.edit();
        edit.putString("user_copy_content", content);
        edit.apply();

        String channelName = ShareUtils.getPackageName(this.shareContent.channel);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(channelName);

        // The launch intent is null when no launchable app has that package; then the text is
        // still stored but no app opens.
        if (intent != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // A failed launch is only logged, so callers never see the exception.
            try {
                context.startActivity(intent);
            } catch (Throwable tx) {
                ShareLog.log(tx.toString());
            }
        }
    }
}
