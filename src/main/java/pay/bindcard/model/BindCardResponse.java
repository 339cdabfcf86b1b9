/*
 * Reads a bind-card response: card_info is parsed into a BankCard whose bank code, bank name and
 * card type are copied into plain fields, and the user agreement list is built with each non-empty
 * title wrapped in 《》 marks. getCardTypeName maps the stored card type to a display string.
 */
package pay.bindcard.model;

import app.pay.request.AgreementItem;
import app.pay.request.BankCard;
import cashier.flow.CashierUtils;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.tutoring.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindCardResponse extends ApiResponse {
    /**
     * Transient, so only the copied string fields survive serialization of this response.
     */
    public transient BankCard cardInfo;
    public String bankCode;
    public String bankName;
    public String cardIcon;
    public String cardNumber;
    public String cardType;
    public ArrayList<AgreementItem> userAgreements;

    public BindCardResponse(JSONObject jSONObject) {
        super(jSONObject);
    }

    @Override
    public void parseResponse(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (this.responseJson != null) {
            this.cardInfo = CashierUtils.parseCardInfo(this.responseJson.optJSONObject("card_info"));
            BankCard cardInfo2 = this.cardInfo;
            if (cardInfo2 != null) {
                this.bankCode = cardInfo2.bankCode;
                this.bankName = cardInfo2.bankName;
                this.cardType = cardInfo2.cardType;
            }
            // Created whenever responseJson exists, so an absent agreement list yields an empty
            // one.
            this.userAgreements = new ArrayList<>();
            JSONArray optJSONArray = this.responseJson.optJSONArray("user_agreement_list");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    AgreementItem agreementItem = new AgreementItem(optJSONArray.optJSONObject(i));
                    if (!TextUtils.isEmpty(agreementItem.title)) {
                        // Example: the title Service Terms becomes 《Service Terms》; empty titles
                        // are left as they are.
                        agreementItem.title = String.format("《%s》", agreementItem.title);
                    }
                    this.userAgreements.add(agreementItem);
                }
            }
        }
    }

    public String getCardTypeName(Context context) {
        // Only "1" gives the debit string; any other value, including null, gives the credit
        // string.
        if ("1".equals(this.cardType)) {
            return context.getString(R.string.tt_cj_pay_debit_card);
        }
        return context.getString(R.string.tt_cj_pay_credit_card);
    }
}
