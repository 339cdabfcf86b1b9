/*
 * Base for the token dialogs: onCreate inflates the subclass layout, centres the window, fills the
 * title, button text and sharer line from content, and colours the action button. It finally calls
 * setupContent and then setupCover. content must be set before the dialog is created, since
 * onCreate dereferences it. Clicks on the close icon go to onCloseClicked, clicks on the action
 * button and title go to onActionClicked, and the sharer line sends a user-detail click to the
 * listener.
 */
package share.dialog.token;

import app.lib.social.sdk.core.api.model.TokenInfo;
import app.lib.social.sdk.core.api.ui.TokenDialog;
import share.ui.ShareController;
import app.share.panel.ActivityDialog;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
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

/**
 * 分享弹窗基类
 */
public abstract class TokenDialogBase extends ActivityDialog implements TokenDialog {

    public ImageView closeIcon;
    public TextView titleView;
    public Button actionButton;
    public TokenDialog.Listener listener;

    public TokenInfo content;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public TokenDialogBase(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    public abstract int getLayoutId();

    public abstract void setupContent();

    public abstract void setupCover();

    /**
     * Empty hook; the close icon does nothing unless a subclass overrides this.
     */
    public void onCloseClicked() {

    }

    /**
     * Empty hook shared by the action button, the title and the subclass covers.
     */
    public void onActionClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.title);

        closeIcon = findViewById(R.id.close_icon);
        actionButton = findViewById(R.id.token_btn);
        // An empty button text keeps the layout's default label.
        if (!TextUtils.isEmpty(content.getButtonText())) {
            actionButton.setText(content.getButtonText());
        }

        titleView.setText(content.getTitle());

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClicked();
            }
        });

        int buttonBgColor = ShareController.InstanceHolder.instance.getButtonBgColor();
        ((GradientDrawable)actionButton.getBackground()).setColor(buttonBgColor);

        int buttonTextColor = ShareController.InstanceHolder.instance.getButtonTextColor();
        actionButton.setTextColor(buttonTextColor);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });

        TextView userInfoView = findViewById(R.id.share_user_info);
        View userInfoLayout = findViewById(R.id.share_user_info_layout);
        // The sharer line shows only with a non-empty name, prefixed by a fixed label, and then
        // opens user details on tap; otherwise its whole layout is hidden.
        if (content.getUserInfo() != null && !android.text.TextUtils.isEmpty(content.getUserInfo().getName())) {
            ShareUtils.setVisibleIfChanged(userInfoView, View.VISIBLE);
            userInfoView.setText("此分享来自" + content.getUserInfo().getName());
            userInfoLayout.setOnClickListener(new UserDetailClickListener(this));
        } else {
            ShareUtils.setVisibleIfChanged(userInfoLayout, View.GONE);
        }

        // setupContent runs first because subclasses find their cover view there, which setupCover
        // then needs.
        setupContent();
        setupCover();
    }
}
