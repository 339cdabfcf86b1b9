package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class TradeRequest {
    public String processInfo;
    public String secureRequestParams;
    public String verifyInfo;
    public int confirmAmount;
    public String password;
    public String method;
    public long amount;
    public String pwdType;
    public String passwordType;
    public String smsCode;
    public String payAmount;
    public String encryptedParam;
    public String pwd;
    public String sms;
    public String smsType;
    public String locale;
    public String bizType;
    public String flowNo;
    public String encodedPassword;
    public int verifyType;
    public String checkType;
    public String tradeAmount;
    public String encryptType;
    public String smsFlag;
    public String confirmParams;
    public String withdrawAmount;
}
