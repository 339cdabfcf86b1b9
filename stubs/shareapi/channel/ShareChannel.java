// Stand-in for the share SDK's channel enum: each channel with the name the panel config uses.
package shareapi.channel;

public enum ShareChannel implements ShareChannelType {
    WX("wechat"),
    WX_TIMELINE("wechatmoment"),
    QQ("qq"),
    QZONE("qqzone"),
    SYSTEM("system"),
    COPY_LINK("copy_link"),
    SMS("sms"),
    EMAIL("email"),
    IMAGE_SHARE("image_share");

    public final String channelName;

    ShareChannel(String channelName) {
        this.channelName = channelName;
    }

    /** The channel's name as the share texts show it. */
    public static String getName(ShareChannel channel) {
        if (channel == null) return "";
        switch (channel) {
            case WX: return "WeChat";
            case WX_TIMELINE: return "WeChat Moments";
            case QQ: return "QQ";
            case QZONE: return "Qzone";
            case SMS: return "SMS";
            case EMAIL: return "Email";
            default: return channel.channelName;
        }
    }

    /** The channel for a config name (its own name or the enum name, any case), or null. */
    public static ShareChannel fromName(String name) {
        if (name == null) return null;
        for (ShareChannel c : values()) {
            if (c.channelName.equalsIgnoreCase(name) || c.name().equalsIgnoreCase(name)) return c;
        }
        return null;
    }
}
