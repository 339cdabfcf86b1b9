// Stand-in for the share SDK's panel config entry (a panel id and its channel names), read from JSON.
package com.bytedance.ug.sdk.share.impl.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelInfo {
    @SerializedName("panel_id")
    public String panelId;
    @SerializedName("channel_list")
    public List<String> channelList;
    @SerializedName("filtered_channel_list")
    public List<String> filteredChannelList;

    public String getPanelId() {
        return panelId;
    }

    public List<String> getChannelList() {
        return channelList;
    }

    public List<String> getFilteredChannelList() {
        return filteredChannelList;
    }
}
