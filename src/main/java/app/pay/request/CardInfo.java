/*
 * Holds the amounts, quota, status and holder details of a card or balance entry, as the gateway
 * sends them.
 */
package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class CardInfo {
    /**
     * This is a long, while balanceAmount and freezedAmount are ints.
     */
    public long amount;
    public int balanceAmount;
    public String balanceQuota;
    public int freezedAmount;
    public String iconUrl;
    public String mark;
    public String msg;
    public String needPwd;
    public String status;
    public String ttMark;
    public String ttTitle;
    public String ttSubTitle;
    public String ttIconUrl;
    public String title;
    public String fixedAmountFlag;
    public String mobileMask;
    public String subTitle;
    public String idType;
    public String idNumber;
    public String realName;
    public String mobile;
}
