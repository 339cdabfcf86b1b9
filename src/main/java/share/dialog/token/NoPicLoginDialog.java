/*
 * Token dialog without a cover image: it uses its own layout, does nothing in setupCover and
 * limits the title to three lines.
 */
package share.dialog.token;

import android.app.Activity;

import com.ss.android.tutoring.R;

/**
 * 无插图的分享弹窗
 */
public class NoPicLoginDialog extends TokenDialogBase {

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_article_nopic_login_token_dialog;
    }

    public NoPicLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupCover() {

    }

    @Override
    public void setupContent() {
        if (titleView != null) {
            titleView.setMaxLines(3);
        }
    }
}
