/*
 * Shows a loading dialog over an activity, with a rotating icon and a tip text. showDialog creates
 * the ProgressDialog on the first call and reuses it after that. It returns early if the dialog is
 * already showing and drops the dialog when there is no activity. isDialogShowing reports that
 * state. Any exception while showing or styling the dialog is logged, not thrown.
 */
package app.share.progress;

import app.share.callback.LoadingIndicator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.share.support.ShareUtils;
import share.util.ShareLog;

import com.ss.android.tutoring.R;

public class LoadingProgressDialog implements LoadingIndicator {

  // References
  public Activity activity;

  public ProgressDialog dialog;
  public TextView loadingText;

  public LoadingProgressDialog(Activity activity) {
    this.activity = activity;
  }

  public boolean isDialogShowing() {
    return this.dialog != null && this.dialog.isShowing();
  }


  public void showDialog() {
    // Without an activity there is nothing to attach the dialog to, so any old reference is
    // cleared.
    if (null == this.activity) {
      this.dialog = null;
      return;
    }
    if (null != this.dialog && this.dialog.isShowing()) {
      return;
    }
    // A dialog that is reused has its layout and drawables set again each time it is shown.
    if (null == this.dialog) {
      this.dialog = new ProgressDialog(this.activity);
    }
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.setCancelable(true);
    try {
      // show() comes first because ProgressDialog builds its own layout when it is created;
      // setting the content afterwards replaces that layout before the views are looked up.
      this.dialog.show();
      this.dialog.setContentView(R.layout.share_sdk_ss_progress_dialog);
      this.dialog.getWindow().setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.share_sdk_transparent));
      // Get resources
      Resources resources = this.activity.getResources();

      // Get views
      View container = this.dialog.findViewById(R.id.container);
      ProgressBar progress = (ProgressBar) this.dialog.findViewById(R.id.progress);
      this.loadingText = (TextView) this.dialog.findViewById(R.id.loading);

      // Configure views
      ShareUtils.setBackgroundKeepPadding(container, resources.getDrawable(R.drawable.share_sdk_bg_ss_progress_dialog));
      // The loading icon is wrapped so the progress bar animates it by turning it in fixed steps.
      progress.setIndeterminateDrawable(new RotatingDrawable(resources.getDrawable(R.drawable.share_sdk_icon_loading)));

      // Tips
      this.loadingText.setTextColor(resources.getColor(R.color.share_sdk_loading_text));
      this.loadingText.setText(R.string.share_sdk_token_loading_tips);

    } catch (Exception e) {
      ShareLog.log(e.toString());
    }
  }
}
