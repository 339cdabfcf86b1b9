package com.bytedance.ug.sdk.share.keep.impl;

import android.app.Activity;

import app.share.callback.DialogCallback;
import app.share.callback.LoadingIndicator;
import app.share.callback.SaveDialog;
import app.share.callback.ShareDialog2;
import app.share.progress.DownloadProgressDialog;
import app.share.progress.LoadingProgressDialog;
import share.dialog.sharing.VideoPromptDialog;
import share.core.ShareRegistry;
import share.spi.ShareResourceProvider;
import shareapi.channel.ShareChannel;

/**
 * The share SDK's UI configuration, found by ShareRegistry by this name: the share UI's own loading,
 * download-progress and video dialogs; each channel's icon and text are those of the class that serves it
 * (ShareRegistry), 0 and "" when none does.
 */
public class UIConfigImpl implements ShareResourceProvider {

    @Override
    public int getShareIconResource(ShareChannel channel) {
        app.share.channel3.ShareChannel served = ShareRegistry.getChannelHandler(channel);
        return served == null ? 0 : served.getChannelIcon();
    }

    @Override
    public String getShareIconText(ShareChannel channel) {
        app.share.channel3.ShareChannel served = ShareRegistry.getChannelHandler(channel);
        String name = served == null ? null : served.getChannelName();
        return name == null ? "" : name;
    }

    @Override
    public LoadingIndicator getShareProgressView(Activity activity) {
        return new LoadingProgressDialog(activity);
    }

    @Override
    public DialogCallback getDownloadProgressDialog(Activity activity) {
        return new DownloadProgressDialog(activity);
    }

    @Override
    public SaveDialog getVideoShareDialog(Activity activity) {
        return new VideoPromptDialog(activity);
    }

    @Override
    public ShareDialog2 getVideoGuideDialog(Activity activity) {
        return new VideoPromptDialog(activity);
    }
}
