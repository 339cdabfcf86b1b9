/*
 * Video token dialog with a cover loaded from the first URL in the content's image list, using its
 * own layout. TokenDialogBase.onCreate calls setupContent before setupCover, so coverView is
 * looked up before its click handler is set. A cover tap runs the same onActionClicked hook as the
 * action button.
 */
package share.dialog.token;

import share.api.ImageCallback;
import share.ui.ShareController;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.tutoring.R;

/**
 * 有封面，视频分享
 */
public class VideoLoginDialog extends TokenDialogBase {

    public ImageView coverView;

    @Override
    public void setupCover() {
        // No cover_img view in the layout means no cover click handling.
        if (coverView == null) {
            return;
        }
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
    }

    @Override
    public void setupContent() {
        if (titleView != null) {
            titleView.setMaxLines(2);
        }
        coverView = findViewById(R.id.cover_img);

        // A null or empty image list loads nothing.
        if (content.getImageList() != null && content.getImageList().size() > 0) {
            String url = content.getImageList().get(0).getUrl();
            ShareController.InstanceHolder.instance.loadImage(url, new ImageCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // Posts to the main looper so the view changes on the UI thread whatever
                    // thread delivers the bitmap; null or recycled bitmaps are skipped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (coverView != null && bitmap != null && !bitmap.isRecycled()) {
                                coverView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                @Override
                public void onFailure() {

                }
            });
        }
    }

    public VideoLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_video_login_token_dialog;
    }
}
