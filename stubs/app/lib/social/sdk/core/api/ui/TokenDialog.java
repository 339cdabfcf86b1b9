// Stand-in for the social share SDK's token sign-in dialog type and its click listener.
package app.lib.social.sdk.core.api.ui;

import app.lib.social.sdk.core.api.model.ClickType;
import app.lib.social.sdk.core.api.model.TokenInfo;

public interface TokenDialog {
    interface Listener {
        void onClick(boolean dismiss, ClickType type, TokenInfo info);
    }
}
