/*
 * Holds an order's result code and message, merchant and order identifiers, card info, discount
 * and item lists, and pay info.
 */
package app.cashier.request;

import app.pay.request.BalanceInfo;
import app.pay.request.BankCard;
import app.pay.request.CardInfo;

import java.util.ArrayList;

public class OrderDetail {
    public String code;
    public String msg;
    public String merchantName;
    public String orderId;
    public CardInfo cardInfo;
    public ArrayList<BankCard> discountList;
    public ArrayList<BankCard> itemList;
    public BalanceInfo payInfo;

    /**
     * Creates empty nested objects and lists, so code reading a fresh instance finds empty values
     * instead of null.
     */
    public OrderDetail() {
        this.cardInfo = new CardInfo();
        this.discountList = new ArrayList<>();
        this.itemList = new ArrayList<>();
        this.payInfo = new BalanceInfo();
    }
}
