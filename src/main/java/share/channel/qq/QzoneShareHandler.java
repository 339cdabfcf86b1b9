/*
 * Routes a Qzone share request the same way QQ requests are routed, with QzoneApiWrapper as
 * availability. If the wrapper is missing or reports itself unusable, a toast is shown and false
 * is returned. Otherwise component, token, image-token and video modes go to shared helpers, and
 * all other modes go to the wrapper's share().
 */
package share.channel.qq;

import shareapi.model.ShareContent2;
import app.lib.share.sdk.main.api.model.ShareMode;
import app.share.qq.QzoneApiWrapper;
import app.lib.share.sdk.main.core.handler.BaseShareHandler;
import app.share.guide.ImageTokenShareHandler;
import app.share.guide.ShareGuideManager;
import app.share.guide.ShareRouter;
import share.util.ShareState;
import app.share.support.ShareUtils;

import android.content.Context;

import com.ss.android.tutoring.R;

public class QzoneShareHandler extends BaseShareHandler {

    public QzoneShareHandler(Context context) {
        super(context);
        // Stored as availability so handleShare can both check and use it.
        this.availability = new QzoneApiWrapper(context);
    }

    @Override
    public boolean handleShare(ShareContent2 shareContent) {
        if (availability == null || !availability.isWxInstalled()) {
            // Reuses the QQ not-installed message for Qzone.
            ShareState.showErrorToast(context, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_qq_not_install);
            return false;
        }

        ShareMode mode = shareContent.mode;
        if (mode == ShareMode.SHARE_WITH_COMPONENT) {
            return ShareUtils.shareWithChannel(context, shareContent.channel, shareContent);
        } else if (mode == ShareMode.SHARE_WITH_TOKEN) {
            return ShareRouter.getInstance().route(shareContent.channel, shareContent);
        } else if (mode == ShareMode.SHARE_WITH_IMAGE_TOKEN) {
            return ImageTokenShareHandler.getInstance().handle(shareContent.channel, shareContent);
        } else if (mode == ShareMode.SHARE_WITH_VIDEO) {
            return ShareGuideManager.getInstance().showVideoShareGuide(shareContent);
        }
        // Reached for every mode not matched above, including a null mode.
        return availability.share(shareContent);
    }
}
