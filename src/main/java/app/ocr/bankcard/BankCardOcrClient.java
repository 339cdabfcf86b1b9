/*
 * Sends a bank-card OCR prediction request. The JSON body carries the merchant id, card side,
 * Base64 image, method name and common risk info, and is sent through HttpClient with the merchant
 * API key and a URL signature. Each returned Cancelable is appended to requests, which
 * ScanCountdownTimer cancels and clears on timeout.
 */
package app.ocr.bankcard;

import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import cashier.flow.CashierUtils;
import app.pay.ocr.MerchantConfig;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONObject;

public class BankCardOcrClient {
    public ArrayList<Cancelable> requests = new ArrayList<>();

    public void predictBankCard(Context context, int side, byte[] imageData, JsonCallback callback) {
        JSONObject object = new JSONObject();
        // If any put fails, the error is printed and the request is still sent with only the
        // fields added before the failure.
        try {
            object.put("merchant_id", MerchantConfig.getInstance().merchantId);
            object.put("card_type", side);
            // The encoded image has no line breaks.
            object.put("img_data", Base64.encodeToString(imageData, Base64.NO_WRAP));
            object.put("method", "tp.member_bankcard.ocr_bank_card_predict");
            object.put("risk_info", CashierUtils.buildCommonParams(context, false).toJson().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = CashierUtils.getBaseUrl(false);

        Cancelable cancelable = HttpClient.request(url,
                CashierUtils.buildParams("tp.member_bankcard.ocr_bank_card_predict", object.toString(), MerchantConfig.getInstance().apiKey),
                CashierUtils.getSign(url, "tp.member_bankcard.ocr_bank_card_predict"), callback);

        if (this.requests != null) {
            // Handles pile up here across calls; this class never removes them.
            this.requests.add(cancelable);
        }
    }
}
