/*
 * Runnable posted by ShareDetailDialog for each row. It computes item spacing from the row width,
 * then installs the spacing decoration and the adapter and styles the cancel button.
 */
package app.share.panel;

import app.share.support.ShareUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.tutoring.R;

public class ShareRowLayouter implements Runnable {
    public final ShareItemAdapter adapter;
    public final ShareDetailDialog owner;
    public final RecyclerView recyclerView;

    public ShareRowLayouter(ShareDetailDialog shareDetailDialog, RecyclerView recyclerView, ShareItemAdapter shareItemAdapter) {
        this.owner = shareDetailDialog;
        this.recyclerView = recyclerView;
        this.adapter = shareItemAdapter;
    }

    @Override
    public void run() {
        int i;
        int recyclerWidth = this.recyclerView.getWidth();
        // A width of 0 means the row has not been laid out yet, so the shorter screen side is used
        // instead.
        int width = recyclerWidth == 0 ? this.owner.screenSize : recyclerWidth;
        int dimensionPixelSize = this.owner.resources.getDimensionPixelSize(R.dimen.share_sdk_share_rv_padding_new);
        // Fits four and a half item widths across four gaps. For example, width 1080, padding 40
        // and item width 180 give (1080 - 40 - 810) / 4 = 57.5, truncated to 57.
        int dimension = (int) (((width - dimensionPixelSize) - (this.owner.resources.getDimension(R.dimen.share_sdk_share_item_width) * 4.5f)) / 4.0f);
        int dimensionPixelOffset = this.owner.resources.getDimensionPixelOffset(R.dimen.share_sdk_share_item_min_space);
        // Both the edge padding and the item spacing are raised to at least the minimum spacing.
        if (dimensionPixelSize < dimensionPixelOffset) {
            dimensionPixelSize = dimensionPixelOffset;
        }
        if (dimension < dimensionPixelOffset) {
            i = dimensionPixelOffset;
        } else {
            i = dimension;
        }
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(i, dimensionPixelSize));
        this.recyclerView.setAdapter(this.adapter);
        this.owner.cancelButton.setTextColor(androidx.core.content.ContextCompat.getColorStateList(this.owner.activity, R.color.share_sdk_ssxinzi1_selector));
        ShareUtils.setBackgroundKeepPadding(this.owner.cancelButton, androidx.core.content.ContextCompat.getDrawable(this.owner.activity, R.drawable.share_sdk_share_action_dialog_cancel_btn_bg));
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // notifies the adapter's observers that the data changed
            this.adapter.notifyDataSetChanged();
        }
    }
}
