/*
 * Handles the copy button of the text-token dialog: it copies the token, stores it in preferences,
 * opens the target app, reports a submit and closes the dialog. It reaches the
 * SharePanelController by casting the dialog's listener to PanelCallback, so that listener must be
 * one.
 */
package share.dialog.sharing;

import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.ui.TextTokenDialog;
import share.controller.SharePanelController;
import share.controller.SharePanelController.PanelCallback;
import share.action.ClipboardHelper;
import share.util.PrefsHelper;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public class CopyClickListener implements View.OnClickListener {

    public final TextTokenShareDialog dialog;

    public CopyClickListener(TextTokenShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TextTokenDialog.Listener listener = this.dialog.listener;
        if (listener != null) {
            ArrayList<Uri> imageUris = this.dialog.imageUris;
            PanelCallback callback = (PanelCallback) listener;
            SharePanelController controller = callback.controller;
            // Marked before anything else so the dismiss at the end does not also report a cancel
            // and release the SDK manager.
            controller.isSubmitted = true;
            String token = controller.config.token;
            if (!TextUtils.isEmpty(token)) {
                Activity activity = callback.controller.activityRef.get();
                // With a token but no live activity the click stops here, skipping the event, the
                // submit report and the dismiss; an empty token skips only the copy and the app
                // launch.
                if (activity == null) {
                    return;
                }
                new ClipboardHelper().copyToClipboard(activity, "", token);
                SharedPreferences.Editor editor = PrefsHelper.getInstance().preferences.edit();
                // The copied token is also kept under this key; apply writes it asynchronously.
                editor.putString("user_copy_content", token);
                editor.apply();
                ShareContent2 shareContent = callback.controller.shareContent;
                ShareUtils.launchApp(activity, shareContent.channel);
            }
            callback.controller.shareContent.notifyEvent();
            ShareUtils.reportDialogEvent(callback.controller.shareContent, "submit");
            SharePanelController panel = callback.controller;
            Activity activity = panel.activityRef.get();
            // Dismiss only while the activity is alive and not finishing and the dialog still
            // shows.
            if (activity != null && !activity.isFinishing()) {
                TextTokenDialog shareDialog = panel.dialog;
                if (shareDialog != null && ((Dialog) shareDialog).isShowing()) {
                    try {
                        ((TextTokenShareDialog) panel.dialog).dismiss();
                    } catch (Throwable ignored) {
                        // the dialog may already be detached from its window
                    }
                }
            }
        }
    }
}
