package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class AggregateInfo {
    public int amount;
    public String merchantId;
    public String title;
    public String subTitle;
    public String appId;
    public int count;
    public String aggregateId;
    public String tradeNo;
    public String withdrawType;
}
