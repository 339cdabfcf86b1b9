// Stand-in for the share SDK's share-info answer: a status (0: ok) and the per-channel share infos.
package com.bytedance.ug.sdk.share.impl.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetShareInfoResponse {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public List<ShareInfo> shareInfoList;

    public int getStatus() {
        return status;
    }

    public List<ShareInfo> getShareInfoList() {
        return shareInfoList;
    }
}
