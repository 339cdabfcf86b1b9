/*
 * Token dialog with a cover image loaded from the first URL in the content's image list, using its
 * own layout. TokenDialogBase.onCreate calls setupContent before setupCover, so coverView is found
 * before its click handler is attached. A tap on the cover runs the same onActionClicked hook as
 * the action button.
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
 * TikTok 分享弹窗
 */
public class TikTokLoginDialog extends TokenDialogBase {

    public ImageView coverView;

    @Override
    public void setupCover() {
        // Returns early when the layout has no cover_img view.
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

        // A null or empty image list loads nothing and leaves the cover as the layout defines it.
        if (content.getImageList() != null && content.getImageList().size() > 0) {
            String url = content.getImageList().get(0).getUrl();
            ShareController.InstanceHolder.instance.loadImage(url, new ImageCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // Posts to the main looper so the view is only changed on the UI thread,
                    // whichever thread delivers the bitmap; a null or recycled bitmap is skipped.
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

    public TikTokLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_tiktok_login_token_dialog;
    }
}
