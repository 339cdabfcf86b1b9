/*
 * Receives the completion callback of the media scan that is started after a share image is saved
 * to the album.
 */
package app.share.image2;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(ShareImageSaver shareImageSaver) {
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
