// Stand-in for the share SDK's extra share data: what a channel needs beyond the content (for
// WeChat, a mini program's WeixinAppInfo).
package app.lib.share.sdk.main.api.model;

public class ShareExtra {
    public Object data;
}
