/*
 * Plain holder for a channel's code, display name and icon.
 */
package app.pay.request;

public class ChannelInfo {
    public String channelCode;

    public String channelName;

    public String channelIcon;
}
