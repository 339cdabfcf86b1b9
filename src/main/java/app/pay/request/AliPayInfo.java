package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class AliPayInfo {
    public PayExtraParam payExtra;
    public String status;
    public String subTitle;
    public String title;
    public String iconUrl;
    public String needPwd;
    public String account;
    public String accountName;
    public String mark;
    public String msg;
    public String message;
}
