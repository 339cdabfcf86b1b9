// Stand-in for the share SDK's init answer: the panel list and the token pattern.
package com.bytedance.ug.sdk.share.impl.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitShareResponse {
    @SerializedName("panel_list")
    public List<PanelInfo> panelList;
    @SerializedName("token_regex")
    public String tokenRegex;

    public List<PanelInfo> getPanelList() {
        return panelList;
    }

    public String getTokenRegex() {
        return tokenRegex;
    }
}
