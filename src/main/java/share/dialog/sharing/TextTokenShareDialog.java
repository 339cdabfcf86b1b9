/*
 * Shows a share token with a title, a tip line and a copy button, and closes through its close
 * icon or after the copy. setShareData must run before the dialog is created, since onCreate fills
 * the views from tokenInfo; SharePanelController does this in its constructor. The listener must
 * be a PanelCallback. Dismiss casts it to reach the controller and, when isSubmitted is still
 * false, reports a cancel, fires the content event and releases the SDK manager.
 */
package share.dialog.sharing;

import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.model.TokenShareInfo;
import app.lib.social.sdk.core.api.ui.TextTokenDialog;
import share.ui.ShareController;
import share.core.ShareSdkManager;
import share.controller.SharePanelController;
import share.controller.SharePanelController.PanelCallback;
import app.share.panel.ActivityDialog;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import java.util.ArrayList;

/**
 * 口令分享弹窗
 */
public class TextTokenShareDialog extends ActivityDialog implements TextTokenDialog {

    public Button copyButton;
    public TextView tipsView;
    public ImageView closeIcon;
    public TextTokenDialog.Listener listener;

    public TokenShareInfo tokenInfo;

    public TextView titleView;
    public TextView contentView;

    /**
     * Kept for CopyClickListener, which reads them on click; onCreate does not use them.
     */
    public ArrayList<Uri> imageUris;

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            PanelCallback callback = (PanelCallback) this.listener;
            SharePanelController controller = callback.controller;
            // A copy sets isSubmitted before dismissing, so only closing without copying is
            // reported as a cancel.
            if (!controller.isSubmitted) {
                ShareUtils.reportDialogEvent(controller.shareContent, "cancel");
                ShareContent2 content = callback.controller.shareContent;
                if (content != null) {
                    content.notifyEvent();
                }
                ShareSdkManager.getInstance().release();
            }
        }
    }

    public TextTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_token_share_dialog);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.title);

        closeIcon = findViewById(R.id.close_icon);
        contentView = findViewById(R.id.token_content);

        copyButton = findViewById(R.id.to_copy_btn);

        tipsView = findViewById(R.id.tips);

        if (tokenInfo != null) {
            if (!TextUtils.isEmpty(tokenInfo.title)) {
                titleView.setText(tokenInfo.title);
            }
            if (!TextUtils.isEmpty(tokenInfo.token)) {
                contentView.setText(tokenInfo.token);
                // Adds 10 percent line spacing for the token text; an empty token keeps the
                // layout's default text.
                contentView.setLineSpacing(0, 1.1f);
            }
            if (TextUtils.isEmpty(tokenInfo.description)) {
                // INVISIBLE rather than GONE keeps the tip line's space, so the layout does not
                // shift when there is no description.
                ShareUtils.setVisibleIfChanged(tipsView, View.INVISIBLE);
            } else {
                tipsView.setText(tokenInfo.description);
            }
        }

        closeIcon.setOnClickListener(new TextDialogCloseListener(this));

        copyButton.setOnClickListener(new CopyClickListener(this));

        int buttonBgColor = ShareController.InstanceHolder.instance.getButtonBgColor();
        ((GradientDrawable)copyButton.getBackground()).setColor(buttonBgColor);

        int buttonTextColor = ShareController.InstanceHolder.instance.getButtonTextColor();
        copyButton.setTextColor(buttonTextColor);
    }

    public void setShareData(ShareContent2 sc, ArrayList<Uri> imageUries, TextTokenDialog.Listener listener) {
        // A null content leaves tokenInfo as it was, and onCreate then skips filling the texts if
        // it is still null.
        if (sc != null) {
            this.tokenInfo = sc.tokenShareInfo;
        }
        this.listener = listener;
        this.imageUris = imageUries;
    }
}
