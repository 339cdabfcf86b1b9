/*
 * Shows a share image with a title, description and a save-and-share button, choosing between a
 * fitted preview and a scrollable tall view by aspect ratio. Callers set image, tokenInfo and
 * listener before the dialog is created, since onCreate reads them. The save button and close icon
 * delegate to their own listener classes. Dismiss reaches the ShareImageSaver through the SaveTask
 * listener and, unless saved was set by the save button, reports a cancel, fires the content event
 * and releases the SDK manager.
 */
package share.dialog.sharing;

import shareapi.model.ShareContent2;
import app.lib.social.sdk.core.api.model.TokenShareInfo;
import app.lib.social.sdk.core.api.ui.ImageTokenDialog;
import share.ui.ShareController;
import app.share.image2.SaveTask;
import app.share.image2.ShareImageSaver;
import share.core.ShareSdkManager;
import app.share.panel.ActivityDialog;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import java.io.ByteArrayOutputStream;

/**
 * 带图分享弹窗
 */
public class ImageTokenShareDialog extends ActivityDialog implements ImageTokenDialog {

    public Button saveButton;
    public ImageView tokenImage;
    public ImageView longImageView;
    public ImageView closeIcon;
    /**
     * Must be a SaveTask, because dismiss and the save button cast it.
     */
    public ImageTokenDialog.Listener listener;

    public TokenShareInfo tokenInfo;
    /* 分享内容 */
    public ShareContent2 shareContent;

    public TextView titleView;
    public TextView contentView;

    public ScrollView longImageContainer;

    /**
     * Read only in onCreate; a null image leaves both image views as the layout defines them.
     */
    public Bitmap image;

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            SaveTask callback = (SaveTask) this.listener;
            ShareImageSaver controller = callback.saver;
            // saved is set by SaveAndShareClickListener, so only a close without saving counts as
            // a cancel.
            if (!controller.saved) {
                ShareUtils.reportDialogEvent(controller.content, "cancel");
                ShareContent2 content = callback.saver.content;
                if (content != null) {
                    content.notifyEvent();
                }
                ShareSdkManager.getInstance().release();
            }
        }
    }

    public ImageTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_image_token_share_dialog);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new ImageDialogCloseListener(this));

        saveButton = findViewById(R.id.to_save_and_share_btn);
        saveButton.setOnClickListener(new SaveAndShareClickListener(this));

        tokenImage = findViewById(R.id.token_image);

        longImageContainer = findViewById(R.id.token_long_image_container);
        longImageView = findViewById(R.id.token_long_imageview);

        if (image != null) {
            // 图文高度比
            float imgHeightWeight = image.getHeight();
            float imgWidthWeight = image.getWidth();

            // The comparison below reduces to 220 times height against 274 times 1.5 times width,
            // since both dp values scale by the same density; an image is long when height over
            // width exceeds 411/220, about 1.87. A 1000 by 2000 bitmap gives 440000 against 411000
            // and is long; 1000 by 1800 gives 396000 and is not.
            float contentHeightWeight = 1.5f * imgWidthWeight;

            // 220dp为图片最大高度
            float maxHeight = ShareUtils.dipToPxFloat(getContext(), 220);
            float contentHeight = ShareUtils.dipToPxFloat(getContext(), 274);

            float imgHeight = maxHeight;

            boolean isLongImg = imgHeight * imgHeightWeight > contentHeight * contentHeightWeight;

            if (isLongImg) {
                longImageContainer.setVisibility(View.VISIBLE);

                Bitmap newImage = image;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int JPEG_MAX_SIZE = 500 * 1024;
                byte[] imageData = baos.toByteArray();
                // Scales both sides by the square root of the size ratio so the area, and roughly
                // the JPEG size, shrinks toward 500 KB: a 2048000-byte encoding gives ratio 0.25
                // and scale 0.5.
                float scale = (float)Math.sqrt(JPEG_MAX_SIZE / (float) imageData.length);

                Matrix matrix = new Matrix();
                // At or under the limit the scale is 1 or more and the original bitmap is shown
                // unchanged.
                if (!(scale >= 1)) {
                    matrix.setScale(scale, scale);
                    newImage = Bitmap.createBitmap(newImage, 0, 0, newImage.getWidth(), newImage.getHeight(), matrix, true);
                }

                longImageView.setImageBitmap(newImage);

                float longImageOffsetY = ShareController.InstanceHolder.instance.getLongImageOffsetY();
                // A non-zero offset shifts the tall image up by that many pixels inside its scroll
                // container.
                if (longImageOffsetY != 0) {
                    longImageView.setTranslationY(-longImageOffsetY);
                }

                tokenImage.setVisibility(View.GONE);
            }else {
                tokenImage.setVisibility(View.VISIBLE);
                tokenImage.setImageBitmap(image);
                longImageContainer.setVisibility(View.GONE);
            }
        }

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.token_content);

        if (tokenInfo != null) {
            String title = tokenInfo.title;
            if (!android.text.TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String content = tokenInfo.description;
            if (!android.text.TextUtils.isEmpty(content)) {
                contentView.setText(content);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
        // Button colours come from the shared ShareController; the cast requires the button
        // background to be a GradientDrawable.
        int buttonBgColor = ShareController.InstanceHolder.instance.getButtonBgColor();
        ((GradientDrawable) saveButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareController.InstanceHolder.instance.getButtonTextColor();
        saveButton.setTextColor(buttonTextColor);
    }
}
