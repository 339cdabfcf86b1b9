package app.pay.channel;

/**
 * The third-party pay params of a trade: the pay way (1 WeChat, 2 Alipay) and the channel SDK's
 * fields (WeChat prepay id, partner, nonce, time, sign; Alipay order info or URL and sign type).
 */
public class PayParams {
    public int payWay;
    public String sign;
    public String signType;
    public String timestamp;
    public String partnerId;
    public String appId;
    public String prepayId;
    public String nonceStr;
    public String orderInfo;
    public String url;
}
