// Stand-in for the share SDK's init answer: the panel list.
package com.bytedance.ug.sdk.share.impl.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitShareResponse {
    @SerializedName("panel_list")
    public List<PanelInfo> panelList;
}
