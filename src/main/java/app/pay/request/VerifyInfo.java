/*
 * Plain holder for verification page texts and links; methodTips and channelInfo are created
 * empty, so both start non-null.
 */
package app.pay.request;

public class VerifyInfo {
    public String addCardTip;
    public MethodTips methodTips = new MethodTips();
    public String statusDescriptions;
    public String bottomText;
    public String title;
    public String verifyUrl;

    public ChannelInfo channelInfo;

    public String verifyType;

    public String verifyTitle;

    public String verifyTips;

    public VerifyInfo() {
        this.channelInfo = new ChannelInfo();
    }
}
