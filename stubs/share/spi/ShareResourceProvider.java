// Stand-in for the share SDK's UI resource SPI (channel icons and texts, progress views).
package share.spi;

import android.app.Activity;

import app.share.callback.DialogCallback;
import app.share.callback.LoadingIndicator;
import app.share.callback.SaveDialog;
import app.share.callback.ShareDialog2;
import shareapi.channel.ShareChannel;

public interface ShareResourceProvider {
    int getShareIconResource(ShareChannel channel);

    String getShareIconText(ShareChannel channel);

    LoadingIndicator getShareProgressView(Activity activity);

    DialogCallback getDownloadProgressDialog(Activity activity);

    SaveDialog getVideoShareDialog(Activity activity);

    ShareDialog2 getVideoGuideDialog(Activity activity);
}
