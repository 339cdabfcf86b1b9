package app.pay.request;

/**
 * extraParam and extraInfo start non-null, so they can be filled without a check.
 */
public class PayContext {
    public int payType;
    public String merchantId;
    public String appId;
    public String orderId;
    public String uid;
    public String sign;
    public int amount;

    public String returnUrl;
    public String notifyUrl;
    public PayExtraParam extraParam = new PayExtraParam();
    public DialogParams extraInfo = new DialogParams();

}
