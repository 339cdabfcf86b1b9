/*
 * Holds the state of one text-token share: the content, its token settings, the dialog and a weak
 * reference to the activity. The constructor wraps itself in a PanelCallback and hands that, with
 * the content and image URIs, to the dialog. CopyClickListener and TextTokenShareDialog.dismiss
 * later cast the dialog's listener back to PanelCallback to reach this controller.
 */
package share.controller;

import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.model.TokenShareInfo;
import app.lib.social.sdk.core.api.ui.TextTokenDialog;
import share.dialog.sharing.TextTokenShareDialog;

import android.app.Activity;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SharePanelController {

    public ShareContent2 shareContent;
    public TokenShareInfo config;

    public TextTokenDialog dialog;

    public WeakReference<Activity> activityRef;
    /**
     * Set by the copy button before it dismisses; dismiss reads it and skips the cancel report
     * when true.
     */
    public boolean isSubmitted;

    public TextTokenDialog.Listener callback;

    public SharePanelController(Activity activity,ShareContent2 shareContent, ArrayList<Uri> imageUris, TextTokenDialog dialog) {
        this.dialog = dialog;
        this.shareContent = shareContent;
        this.config = shareContent.tokenShareInfo;
        activityRef = new WeakReference<>(activity);

        this.callback = new PanelCallback(this);

        if (this.dialog != null) {
            ((TextTokenShareDialog) this.dialog).setShareData(this.shareContent, imageUris, this.callback);
        }
    }

    /**
     * Listener handed to the dialog; the dialog reaches this controller through it.
     */
    public static class PanelCallback implements TextTokenDialog.Listener {

        public final SharePanelController controller;

        public PanelCallback(SharePanelController controller) {
            this.controller = controller;
        }
    }

}
