package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class OrderDetail {
    public String msg;
    public String mark;
    public String status;
    public String subTitle;
    public String title;
    public String iconUrl;
    public String needPwd;
    public String code;
    public String tradeType;
}
