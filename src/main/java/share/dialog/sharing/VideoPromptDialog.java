package share.dialog.sharing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.callback.SaveDialog;
import app.share.callback.ShareDialog2;
import app.share.panel.ActivityDialog;

/**
 * The share SDK's video prompts (save the video first, then share it from the gallery): a title, the
 * tips and one button that closes it. The helper that opens it (VideoSaveHelper or VideoShareHelper)
 * fills title, tips, button text and its listener first.
 */
public class VideoPromptDialog extends ActivityDialog implements SaveDialog, ShareDialog2 {
    public final Context context;
    public String title;
    public String tips;
    public String buttonText;
    /** A SaveDialog.SaveDialogListener or a ShareDialog2.ShareDialogListener, as the helper sets it. */
    public Object listener;

    public VideoPromptDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.context = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        root.addView(titleView);
        TextView tipsView = new TextView(context);
        tipsView.setText(tips);
        root.addView(tipsView);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(v -> dismiss());
        root.addView(button);
        setContentView(root);
    }
}
