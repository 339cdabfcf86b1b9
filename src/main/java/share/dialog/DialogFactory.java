/*
 * Picks which token dialog subclass to build from a TokenInfo's picture count, image list and
 * share type, through one shared instance held in SingletonHolder.
 */
package share.dialog;

import app.lib.social.sdk.core.api.model.TokenInfo;
import app.lib.social.sdk.core.api.ui.TokenDialog;
import share.dialog.token.NoPicLoginDialog;
import share.dialog.token.TikTokLoginDialog;
import share.dialog.token.VideoLoginDialog;
import share.dialog.token.WithPicLoginDialog;

import android.app.Activity;

public class DialogFactory {

    private DialogFactory() {}

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, so the factory is built on first access.
         */
        public static DialogFactory instance = new DialogFactory();
    }

    public TokenDialog createDialog(Activity activity, TokenInfo shareInfo) {
        TokenDialog dialog = null;

        int shareType = shareInfo.getShareType();
        // A lack of pictures overrides the type: a count under 1, or a non-null but empty list,
        // gives NoPicLoginDialog, so type 3 with count 0 still yields NoPicLoginDialog. A null
        // list with a positive count falls through to the switch.
        if (shareInfo.getPicCount() < 1 ||
                (shareInfo.getImageList() != null && shareInfo.getImageList().size() < 1)) {
            return new NoPicLoginDialog(activity);
        }

        switch(shareType) {
            case 0:
                dialog = new NoPicLoginDialog(activity);
                break;
            case 1:
                dialog = new WithPicLoginDialog(activity);
                break;
            case 2:
                dialog = new WithPicLoginDialog(activity);
                break;
            case 3:
                dialog = new VideoLoginDialog(activity);
                break;
            case 4:
                dialog = new TikTokLoginDialog(activity);
                break;
            case 5:
                dialog = new NoPicLoginDialog(activity);
                break;
            // Any type outside 0 to 5 returns null, which callers must handle.
            default:
                break;
        }
        return dialog;
    }
}
