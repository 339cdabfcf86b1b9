/*
 * Forwards a tap on the sharer line to the dialog's listener as a user-detail click carrying the
 * dialog's TokenInfo; with no listener the tap is ignored.
 */
package share.dialog.token;

import app.lib.social.sdk.core.api.model.ClickType;

import android.view.View;

public class UserDetailClickListener implements View.OnClickListener {

    public final TokenDialogBase dialog;

    public UserDetailClickListener(TokenDialogBase dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onClick(true, ClickType.CLICK_TYPE_USER_DETAIL, this.dialog.content);
        }
    }
}
