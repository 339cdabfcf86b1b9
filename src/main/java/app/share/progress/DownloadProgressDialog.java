/*
 * Dialog tied to an activity that shows download progress. The constructor reads the cancel
 * behavior from the SDK options of the controller's config provider. onCreate inflates the layout,
 * copies the stored progress value into the progress view and sets the layout as content.
 */
package app.share.progress;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.share.image.ShareConfigImpl;
import app.share.panel.ActivityDialog;
import share.spi.ShareConfigProvider;
import app.share.callback.DialogCallback;
import share.ui.ShareController;

import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressView;
import com.ss.android.tutoring.R;

public class DownloadProgressDialog extends ActivityDialog implements DialogCallback {


  public DownloadProgressView progressView;

  /*创建视图时设置到进度条上的进度*/
  public int progress = 0;

  public DownloadProgressDialog(Activity activity) {
    super(activity, R.style.share_sdk_token_dialog);
    ShareConfigProvider config = ShareController.InstanceHolder.instance.configProvider;
    // Cancelling with the back key defaults to allowed, both when no config provider is registered
    // and when the enable_download_dialog_cancel option is absent.
    setCancelable(config != null
        ? config.getSdkOptions().optBoolean("enable_download_dialog_cancel", true) : true);
    ShareConfigProvider touchConfig = ShareController.InstanceHolder.instance.configProvider;
    // Cancelling by a touch outside defaults to off in both fallback cases.
    setCanceledOnTouchOutside(touchConfig != null
        ? touchConfig.getSdkOptions().optBoolean("enable_download_dialog_cancel_touch_outside", false) : false);
  }

  @Override
  public void onCreate(Bundle savedInstancestate) {
    super.onCreate(savedInstancestate);
    // The layout is inflated without a parent and then installed as the whole dialog content.
    View root = View.inflate(getContext(), R.layout.share_sdk_download_progress_dlg, null);
    progressView = (DownloadProgressView) root.findViewById(R.id.share_download_pv);

    /*创建视图时设置已记录的进度*/
    if (progressView != null) {
      // The stored progress is applied to the inflated view here, before the dialog is showing.
      progressView.setProgress(progress);
    }

    setContentView(root);
  }



}
