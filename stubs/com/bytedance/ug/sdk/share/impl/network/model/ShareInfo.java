// Stand-in for the share SDK's per-channel share info from its server (title, text, url, image).
package com.bytedance.ug.sdk.share.impl.network.model;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import shareapi.model.ShareContent2;

public class ShareInfo {
    @SerializedName("channel")
    public String channel;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("image_url")
    public String imageUrl;

    public String getChannel() {
        return channel;
    }

    /** The content with the server's non-empty values in place of its own. */
    public static ShareContent2 applyToShareModel(ShareInfo info, ShareContent2 content) {
        if (info == null || content == null) return content;
        if (!TextUtils.isEmpty(info.title)) content.title = info.title;
        if (!TextUtils.isEmpty(info.description)) content.text = info.description;
        if (!TextUtils.isEmpty(info.shareUrl)) content.targetUrl = info.shareUrl;
        if (!TextUtils.isEmpty(info.imageUrl)) content.imageUrl = info.imageUrl;
        return content;
    }
}
