/*
 * RecyclerView adapter for one row of share channels: it binds each item's icon and label and
 * sends clicks to the panel presenter. It copies the given list into its own, so later changes to
 * the caller's list do not show. Clicks go through a ThrottledClickListener. It finds the item
 * from the view's tag, tells the host IShareActionCallback which item was clicked and marks the
 * presenter as having a selection. When the presenter is cancelled, it then shows a loading
 * indicator on the ShareDetailDialog and parks the item on the presenter; otherwise it passes the
 * click to handleChannelClick.
 */
package app.share.panel;

import share.channel.BaseChannel;
import app.share.channel.ChannelTouchListener;
import app.share.click.ThrottledClickListener;
import app.share.progress.LoadingProgressDialog;
import share.api.callback.ShareCallback;
import shareapi.model.ShareContent2;
import app.share.callback.LoadingIndicator;
import shareapi.channel.ShareChannelItem;
import shareapi.channel.ShareChannelType;
import share.api.panel.ShareModel;
import share.ui.ShareController;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrozo.business.share.ShareServiceImpl;
import com.fenrozo.commonbusiness.service.share.IShareActionCallback;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ShareDialogApi.ActionCallback callback;
    public Context context;
    public ShareContent2 shareContent;
    public LayoutInflater inflater;
    public List<ShareChannelItem> items = new ArrayList<>();
    public ThrottledClickListener itemClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // The tag is set in onBindViewHolder; a view without a holder tag ignores the click.
            Object tag = view.getTag();
            if (!(tag instanceof ShareItemViewHolder)) {
                return;
            }
            int position = ((ShareItemViewHolder) tag).getAdapterPosition();
            // getAdapterPosition is -1 for a holder no longer in the adapter, and getItem then
            // returns null, so the item can be null below.
            ShareChannelItem item = ShareItemAdapter.this.getItem(position);
            if (ShareItemAdapter.this.callback != null) {
                PresenterHolder panelActionCallback = (PresenterHolder) ShareItemAdapter.this.callback;
                ShareCallback shareCallback = panelActionCallback.presenter.shareModel.shareCallback;
                if (shareCallback != null) {
                    IShareActionCallback iShareActionCallback = ((ShareServiceImpl.ActionCallbackAdapter) shareCallback).getCallback();
                    if (iShareActionCallback != null) {
                        ShareChannelType shareChannel;
                        if (((Object) item) instanceof ShareChannelType) {
                            shareChannel = (ShareChannelType) (Object) item;
                        } else {
                            shareChannel = null;
                        }
                        // An item that is a ShareChannelType reports its ordinal; any other item
                        // reports -1. A null item also has a null title.
                        iShareActionCallback.onShareItemClicked(shareChannel != null ? shareChannel.ordinal() : -1, item != null ? item.getTitle() : null);
                    }
                }
                SharePanelPresenter sharePanelPresenter = panelActionCallback.presenter;
                // Setting this before anything else keeps a later dismiss() from reporting a
                // cancel.
                sharePanelPresenter.isChannelSelected = true;
                sharePanelPresenter.panelView = view;
                // While cancelled, the click is deferred. The item is stored on the presenter with
                // isDismissed set instead of being handled now.
                if (sharePanelPresenter.isCancelled) {
                    ShareDialogApi shareDialogApi = panelActionCallback.presenter.panelHost;
                    if (shareDialogApi != null) {
                        ShareDetailDialog shareDetailDialog = (ShareDetailDialog) shareDialogApi;
                        // The indicator is created once per dialog: first from the share content,
                        // then from the controller's default. dismissProgress clears it again.
                        if (shareDetailDialog.loadingIndicator == null) {
                            ShareContent2 shareContent2 = shareDetailDialog.mShareContent.shareContent;
                            if (shareContent2 != null) {
                                shareDetailDialog.loadingIndicator = shareContent2.getLoadingIndicator();
                            }
                            if (shareDetailDialog.loadingIndicator == null) {
                                shareDetailDialog.loadingIndicator = ShareController.InstanceHolder.instance.getShareProgressView(shareDetailDialog.activity);
                            }
                        }
                        LoadingIndicator loadingIndicator = shareDetailDialog.loadingIndicator;
                        // Shown only when not already showing, so repeated deferred clicks do not
                        // open it twice.
                        if (loadingIndicator != null && !((LoadingProgressDialog) loadingIndicator).isDialogShowing()) {
                            ((LoadingProgressDialog) shareDetailDialog.loadingIndicator).showDialog();
                        }
                    }
                    SharePanelPresenter sharePanelPresenter2 = panelActionCallback.presenter;
                    sharePanelPresenter2.channelItem = item;
                    sharePanelPresenter2.isDismissed = true;
                } else {
                    panelActionCallback.presenter.handleChannelClick(view, true, item);
                }
            }
        }
    };

    public ShareItemAdapter(Context context, List<ShareChannelItem> list, ShareModel shareModel, ShareDialogApi.ActionCallback actionCallback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.context.getResources();
        // A null or empty list leaves the row with no items.
        if (!(list == null || list.isEmpty())) {
            this.items.addAll(list);
        }
        if (this.shareContent == null) {
            this.shareContent = new ShareContent2(null);
        }
        // shareContent ends up as the model's shareContent, which may be null.
        this.shareContent = shareModel.shareContent;
        new ArrayList<>();
        this.callback = actionCallback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ShareChannelItem getItem(int i) {
        // Out-of-range positions give null instead of throwing; for example -1, or 4 in a list of
        // 4.
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ShareItemViewHolder shareItemViewHolder2 = (ShareItemViewHolder) viewHolder;
        ShareChannelItem item = getItem(i);
        if (item != null) {
            // A non-zero icon resource wins; otherwise a non-empty URL is loaded asynchronously.
            // With neither, a recycled view keeps its previous icon.
            if (item.getIconResId() != 0) {
                shareItemViewHolder2.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, item.getIconResId()));
            } else if (!TextUtils.isEmpty(item.getIconUrl())) {
                String iconUrl = item.getIconUrl();
                ShareController.InstanceHolder.instance.loadImage(iconUrl, new ImageLoadCallback(this, shareItemViewHolder2));
            }
            // A positive text resource wins over the title; with neither, a recycled view keeps
            // its previous label.
            if (item.getTextResId() > 0) {
                shareItemViewHolder2.textView.setText(item.getTextResId());
            } else if (!TextUtils.isEmpty(item.getTitle())) {
                shareItemViewHolder2.textView.setText(item.getTitle());
            }
            // The tag is how the click listener gets back from the clicked view to its holder and
            // position.
            shareItemViewHolder2.itemView.setTag(shareItemViewHolder2);
            // Alpha is reset before it is read, so the touch listener always receives 1.0 as the
            // resting alpha.
            shareItemViewHolder2.itemView.setAlpha(1.0f);
            View view = shareItemViewHolder2.itemView;
            ImageView imageView = shareItemViewHolder2.iconView;
            TextView textView = shareItemViewHolder2.textView;
            // The cast requires every item in this adapter to be a BaseChannel.
            BaseChannel baseChannel = (BaseChannel) item;
            if (view != null) {
                float alpha = view.getAlpha();
                view.setOnTouchListener(new ChannelTouchListener(baseChannel, view, alpha));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.share_sdk_detail_more_item, viewGroup, false);
        // The same listener instance serves every item view created by this adapter.
        inflate.setOnClickListener(this.itemClickListener);
        return new ShareItemViewHolder(inflate);
    }
}
