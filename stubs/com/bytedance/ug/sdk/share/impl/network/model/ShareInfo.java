// Stand-in for the share SDK's per-channel share info from its server (share mode and token, title,
// text, url, image).
package com.bytedance.ug.sdk.share.impl.network.model;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import app.lib.share.sdk.main.api.model.ShareMode;
import app.lib.social.sdk.core.api.model.TokenShareInfo;

import shareapi.model.ShareContent2;

public class ShareInfo {
    /** How the channel shares (a ShareMode name, e.g. SHARE_WITH_TOKEN); empty: as the content says. */
    @SerializedName("share_mode")
    public String shareMode;
    /** The share token the server made for a token share. */
    @SerializedName("token_info")
    public TokenShareInfo tokenInfo;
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
        for (ShareMode mode : ShareMode.values()) {
            if (mode.name().equalsIgnoreCase(info.shareMode)) content.mode = mode;
        }
        if (info.tokenInfo != null) content.tokenShareInfo = info.tokenInfo;
        return content;
    }
}
