package app.pay.request;

import java.util.ArrayList;

public class PayChannelInfo {

    public AliPayInfo aliPayInfo;

    public CardInfo balance;

    public int showChannelNum;

    public CardList quickPay;

    public ArrayList<String> payChannels;

    public String defaultPayChannel;

    public OrderDetail wxPayInfo;

    public CardPayInfo cardPayInfo;

    /**
     * Every channel object and payChannels start non-null. getPayChannelsJson relies on this
     * because it catches only JSONException.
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
