/*
 * Token dialog with a cover image loaded from the first URL in the content's image list. It picks
 * one of two layouts by loggedIn. Like its siblings, it relies on setupContent running before
 * setupCover so that the cover's click handler, which calls onActionClicked, finds coverView.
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
 * 有插图的分享弹窗
 */
public class WithPicLoginDialog extends TokenDialogBase {

    public ImageView coverView;

    /**
     * Read by getLayoutId during onCreate, so it must be set before the dialog is shown; the
     * default false picks the unlogin layout.
     */
    public boolean loggedIn;

    @Override
    public int getLayoutId() {
        return this.loggedIn ? R.layout.share_sdk_article_withpic_login_token_dialog : R.layout.share_sdk_article_withpic_unlogin_token_dialog;
    }

    @Override
    public void setupCover() {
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

        // No image list or an empty one leaves the cover unloaded.
        if (content.getImageList() != null && content.getImageList().size() > 0) {
            String url = content.getImageList().get(0).getUrl();
            ShareController.InstanceHolder.instance.loadImage(url, new ImageCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // Posts to the main looper so the view is updated on the UI thread; a null or
                    // recycled bitmap is skipped.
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

    public WithPicLoginDialog(Activity activity) {
        super(activity);
    }
}
