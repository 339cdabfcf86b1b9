// Stand-in for the share SDK's WeChat mini-program info (a share's extra data): the mini program's
// id and the page path it opens.
package app.share.weixin.model;

public class WeixinAppInfo {
    public String appId;
    public String packageName;
}
