/*
 * Bottom-docked share panel that shows channel items as horizontally scrolling rows, separated by
 * one-pixel divider lines. setData must run before the dialog is created: it supplies the
 * activity, resources, model, rows and action callback that onCreate reads. Each non-empty row
 * gets a RecyclerView; ShareRowLayouter, posted to that view, later installs its adapter and
 * spacing once a width may be known. dismiss reports a cancel when no channel was chosen.
 * dismissProgress closes and drops the loading indicator that the item adapter creates.
 */
package app.share.panel;

import app.share.progress.LoadingProgressDialog;
import app.share.support.ShareUtils;
import share.api.callback.ShareCallback;
import app.share.callback.LoadingIndicator;
import shareapi.channel.ShareChannelItem;
import share.api.panel.ShareModel;
import share.util.ShareLog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrozo.business.share.ShareServiceImpl;
import com.fenrozo.commonbusiness.service.share.IShareActionCallback;
import com.ss.android.tutoring.R;

import java.util.List;

public class ShareDetailDialog extends ActivityDialog implements ShareDialogApi {
    public TextView cancelButton;
    /**
     * Empty keeps the label from the layout; setData overrides it only with a non-empty model
     * text.
     */
    public String cancelText = "";
    public ShareDialogApi.ActionCallback itemCallback;
    public List<List<ShareChannelItem>> items;
    public ShareModel mShareContent;
    public ViewGroup panelContainer;
    public LoadingIndicator loadingIndicator;
    public Resources resources;
    /**
     * Shorter side of the display in pixels. ShareRowLayouter uses it when a row's width is still
     * 0.
     */
    public int screenSize;

    public ShareDetailDialog(Activity activity) {
        super(activity, R.style.share_sdk_detail_more_dlg);
    }

    @Override
    public void dismiss() {
        ShareCallback shareCallback;
        super.dismiss();
        ShareDialogApi.ActionCallback actionCallback = this.itemCallback;
        if (actionCallback != null) {
            SharePanelPresenter sharePanelPresenter = ((PresenterHolder) actionCallback).presenter;
            shareCallback = sharePanelPresenter.shareModel.shareCallback;
            if (shareCallback != null) {
                boolean z = sharePanelPresenter.isChannelSelected;
                IShareActionCallback iShareActionCallback = ((ShareServiceImpl.ActionCallbackAdapter) shareCallback).getCallback();
                if (iShareActionCallback != null && !z) {
                    iShareActionCallback.onShareCancel();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_sdk_base_action_dialog);
        setCanceledOnTouchOutside(true);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // For example, a 1080 by 2340 display gives 1080 in either orientation.
        this.screenSize = Math.min(point.x, point.y);
        Window window = getWindow();
        // Full width, wrap height, docked at the bottom. The slide
        // animation is applied only if that gravity took effect.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        if (window.getAttributes().gravity == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.share_sdk_bottom_dialog_animation);
        }
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.dialog_root);
        this.cancelButton = (TextView) findViewById(R.id.cancel_btn);
        this.panelContainer = (ViewGroup) findViewById(R.id.panel_rows);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }
        List<List<ShareChannelItem>> rows = this.items;
        // With no rows, the panel shows only the cancel button.
        if (rows != null && rows.size() != 0) {
            // i is the insert index into panelContainer. It advances for each added row and each
            // divider so children stay in order.
            int i = 0;
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                RecyclerView recyclerView = null;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                List<ShareChannelItem> list = this.items.get(i2);
                if (list != null && list.size() != 0) {
                    recyclerView = new RecyclerView(this.activity);
                    // Minimum row height of 108dp, converted to pixels for the activity's density.
                    recyclerView.setMinimumHeight((int) ShareUtils.dipToPxFloat(this.activity, 108.0f));
                    // Each row scrolls sideways.
                    recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setHasFixedSize(true);
                    ShareItemAdapter shareItemAdapter = new ShareItemAdapter(this.activity, list, this.mShareContent, this.itemCallback);
                    // Posted rather than run now, so the layouter runs after the row has been
                    // attached and can read its width.
                    recyclerView.post(new ShareRowLayouter(this, recyclerView, shareItemAdapter));
                }
                // An empty row has no view to add; it is skipped.
                if (recyclerView != null) {
                    this.panelContainer.addView(recyclerView, i, layoutParams);
                    i++;
                }
                // A divider follows every row except the last, even an empty one. Rows [A, empty,
                // C] give children A, divider, divider, C at indexes 0 to 3.
                if (this.items.size() > 1 && i2 != this.items.size() - 1) {
                    View view = new View(this.activity);
                    view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.share_sdk_panel_line));
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Height is set after construction, so each divider is exactly 1 pixel tall.
                    layoutParams2.height = 1;
                    this.panelContainer.addView(view, i, layoutParams2);
                    i++;
                }
            }
        }
    }

    public void setData(ShareModel shareModel, List<List<ShareChannelItem>> list, ShareDialogApi.ActionCallback actionCallback) {
        // shareModel must be non-null; its activity replaces the one passed to the constructor and
        // supplies the resources.
        this.activity = shareModel.activity;
        this.resources = this.activity.getResources();
        this.mShareContent = shareModel;
        ShareModel shareModel2 = this.mShareContent;
        if (shareModel2 != null && !TextUtils.isEmpty(shareModel.cancelText)) {
            this.cancelText = shareModel.cancelText;
        }
        this.items = list;
        this.itemCallback = actionCallback;
    }

    public void dismissProgress() {
        // Errors while closing are logged, not thrown. The finally block clears the field, so the
        // next deferred click creates a fresh indicator.
        try {
            LoadingIndicator indicator = this.loadingIndicator;
            if (indicator != null && ((LoadingProgressDialog) indicator).isDialogShowing()) {
                ProgressDialog progressDialog = ((LoadingProgressDialog) this.loadingIndicator).dialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            ShareLog.error(e.toString());
        } finally {
            this.loadingIndicator = null;
        }
    }
}
