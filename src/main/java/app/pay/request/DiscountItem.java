package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class DiscountItem {
    public boolean selected;
    public int expireTime;
    public String discountId;
    public long amount;
    public String merchantId;
    public String discountAmount;
    public String isSelected;
    public String typeDesc;
    public String content;
    public long value;
    public String available;
    public String status;
}
