/*
 * Holds one pay channel's display texts, status flags, card details and nested per-channel
 * holders. Several flags, such as needPwd, needSms and status, are kept as strings rather than
 * booleans. CashDeskInfo.getPayChannelsJson serializes parts of it.
 */
package app.pay.request;

import java.util.ArrayList;

public class PayChannelInfo {
    public String title;
    public boolean checked;
    public String quickPayInfo;
    public ArrayList<String> channels = new ArrayList<>();
    public String cardCampaign;
    public CardGroup cardInfo = new CardGroup();
    public String generalCampaign;
    public String payType;
    public String payTypeId;
    public String status;
    public String subTitle;
    public String iconUrl;
    public String message;
    public String cardCampaignLabel;
    public ArrayList<AgreementItem> agreements = new ArrayList<>();
    public String needPwd;
    public String needSms;
    public String mobileMask;
    public String idType;
    public String idNumber;
    public String realName;
    public String mobile;
    public String defaultChannel;
    public String bankCard;
    public String generalCampaignLabel;
    public String cardChannel;
    public int cardStatus;
    public String quickPayTip;
    public String bankName;
    public String cardNo;
    public String withdrawInfo;

    public AliPayInfo aliPayInfo;

    public CardInfo balance;

    public int showChannelNum;

    public CardList quickPay;

    public ArrayList<String> payChannels;

    public String defaultPayChannel;

    public OrderDetail wxPayInfo;

    public CardPayInfo cardPayInfo;

    /**
     * aliPayInfo, wxPayInfo, balance and quickPay are created here because
     * CashDeskInfo.getPayChannelsJson reads their fields without null checks; the other lists and
     * cardInfo are created at declaration.
     */
    public PayChannelInfo() {
        this.aliPayInfo = new AliPayInfo();
        this.wxPayInfo = new OrderDetail();
        this.balance = new CardInfo();
        this.quickPay = new CardList();
        this.payChannels = new ArrayList<>();
        this.cardPayInfo = new CardPayInfo();
    }
}
