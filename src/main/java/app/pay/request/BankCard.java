/*
 * Holds one bank card as the pay gateway describes it: its display, limit and verification fields.
 * toJson writes fourteen of these fields under the gateway's snake_case keys; cardStatus, the
 * limits and the agreements are not among them.
 */
package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BankCard {
    public int status;
    public String cardNo;
    public String bankName;
    public String iconUrl;
    public String cardType;
    public String cardNumber;
    public String cardTypeName;
    public String title;
    public String typeText;
    public boolean unable;
    public String bankCode;
    public String needPwd;
    public String needSms;
    /**
     * BankCardInfo.needsCardAction treats the value 2 here as a card that must be activated before
     * it can pay.
     */
    public int cardStatus;
    public int dailyLimit;
    public int singleLimit;
    public String quickPayment;
    public String activated;
    public String colorStart;
    public String bankCardId;
    /**
     * Starts as an empty list rather than null, so readers can loop over it before any agreement
     * is added.
     */
    public ArrayList<AgreementItem> agreements = new ArrayList<>();
    public String mobile;
    public String subTitle;
    public boolean cardId;
    public String message;
    public String colorEnd;
    public String displayType;
    public String idType;
    public String idCode;
    public boolean frozen;
    public String mobileMask;

    /** The card in the gateway's form, as CashierUtils.parseBankCard reads it back. */
    public String toJson() {
        // Android's JSONObject.put drops the key when the value is null, so unset string fields
        // are left out of the output.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("bank_card_id", bankCardId);
            json.put("card_no", cardNo);
            json.put("card_no_mask", cardNumber);
            json.put("bank_name", bankName);
            json.put("bank_code", bankCode);
            json.put("card_type", cardType);
            json.put("card_type_name", cardTypeName);
            json.put("icon_url", iconUrl);
            json.put("mobile_mask", mobileMask);
            // The int status is always written, so an unset card still carries "status":0.
            json.put("status", status);
            json.put("need_pwd", needPwd);
            json.put("need_sms", needSms);
            json.put("color_start", colorStart);
            json.put("color_end", colorEnd);
        } catch (org.json.JSONException ignored) {
            // put only fails on a NaN number; none is put here
        }
        return json.toString();
    }
}
