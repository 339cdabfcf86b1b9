/*
 * Holds the bank cards a cashdesk lists, plus the gateway's texts and string flags for binding a
 * new card, hiding the list and promotions.
 */
package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class CardList {
    /**
     * Starts empty rather than null, so it can be looped over before any card is added.
     */
    public ArrayList<BankCard> cards = new ArrayList<>();
    public String discountBindCardMsg;
    public String enableBindCard;
    public String enableBindCardMsg;
    public String mark;
    public String msg;
    public String ttMark;
    public String ttTitle;
    public String status;
    public String ttSubTitle;
    public String ttIconUrl;
    public String isHideCards;
    public String addCardSubTitle;
    public String promotionText;
    public String promotionTitle;
    public String promotionIcon;
    public String promotionUrl;
    public String promotionType;
    public String idType;
    public String idNumber;
    public String realName;
    public String mobile;
    public String quickPayTip;
    public String showAddCard;
}
