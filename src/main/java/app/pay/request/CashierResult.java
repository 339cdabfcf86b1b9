package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class CashierResult {
    public String aggregateInfo;
    public String bindCardInfo;
    public ArrayList<Object> payMethods = new ArrayList<>();
    public String dialogInfo;
    public String code;
    public ArrayList<Object> discounts = new ArrayList<>();
}
