/*
 * Plain mutable holder of card payment details; it has no methods.
 */
package app.pay.request;

public class CardPayInfo {
    public String cardNumber;
    public String cardType;
    public String bankName;
    public String holderName;
    public String certificateNo;
    public String bankCode;
    public BankCard cardInfo;
}
