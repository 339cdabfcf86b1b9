/*
 * Mutable holder of payment state, covering order, result, dialog and redirect data, with no
 * logic. extraParam and extraInfo start as fresh instances so they are non-null after
 * construction. payParams and dialogParams start null.
 */
package app.pay.request;

public class PayContext {
    public String code;
    public DialogParams dialogParams;
    public String msg;
    public String jumpUrl;
    public int remainRetryCount;
    public String remainLockDesc;
    public int remainLockSeconds;
    public String dialogInfo;
    public PayExtraParam payParams;
    public String message;
    public String redirectUrl;
    public String nextAction;
    public String payData;
    public String toastInfo;
    public String serviceUrl;
    public int payType;
    public String merchantId;
    public String appId;
    public String orderId;
    public String uid;
    public String sign;
    public int amount;

    public String returnUrl;
    public String smsToken;
    public String notifyUrl;
    public PayExtraParam extraParam = new PayExtraParam();
    public DialogParams extraInfo = new DialogParams();

}
