/*
 * Runs the next-step action of the real-name check page. It logs the click, then stops if the page
 * says next is disabled, the ID fails full validation, or there is no network. Otherwise it shows
 * loading and posts the name, ID number, ID-type code and any auth-URL parameters as JSON to the
 * check-user-info endpoint. The reply goes to CheckResultCallback, and the returned handle is kept
 * in the page's pendingRequest.
 */
package app.wallet.password.check;

import app.pay.request.BindCardRequest;
import app.device.DeviceUtils;
import app.network.callback.HttpClient;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import android.view.View;

import com.ss.android.tutoring.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NextStepClickListener extends DebouncedClickListener {
    public final RealNameVerificationFragment page;

    public NextStepClickListener(RealNameVerificationFragment page, long safeClickDelayTime) {
        super(safeClickDelayTime);
        this.page = page;
    }

    @Override
    public void onSafeClick(View v) {
        RealNameVerificationFragment page = this.page;
        // The click is logged before any guard, so disabled or invalid attempts are counted too.
        DeviceUtils.reportEvent("wallet_modify_password_check_page_next_click", CashierUtils.getCommonLogParams(page.getActivity(), null));
        if (!page.nextEnabled) {
            return;
        }
        boolean valid = page.isInputValid(true);
        if (!valid) {
            // The dialog's button focuses the ID field and marks it with the same error text,
            // leading the user back to the field that failed.
            page.showErrorDialog("", page.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    page.idInput.inputEdit.requestFocus();
                    page.idInput.showError(page.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                }
            });
            return;
        }
        boolean networkIsConnected = ViewUtils.isNetworkAvailable(page.context);
        if (!networkIsConnected) {
            page.showNetworkError();
            return;
        }
        // Loading is shown only after every guard passes, so the early returns leave no spinner to
        // hide.
        page.setLoading(true);
        String name = page.nameInput.inputEdit.getText() == null ? "" : page.nameInput.inputEdit.getText().toString();
        // Spaces are stripped from the ID number, so "1101 0119" is sent as "11010119". Null text
        // becomes an empty string.
        String idNumber = page.idInput.inputEdit.getText() == null ? "" : page.idInput.inputEdit.getText().toString().replaceAll(" ", "");

        JSONObject body = new JSONObject();
        try {
            body.put("userName", name);
            body.put("idNo", idNumber);
            // idType is the code of the region whose label matches the text shown in the ID-type
            // view.
            body.put("idType", BindCardRequest.CardRegion.fromLabel(page.context, page.idTypeText.getText().toString()).code);
            // paramMap entries are written after the fixed fields, so a query parameter named
            // userName, idNo or idType overwrites that value.
            if (page.paramMap != null) {
                for (Map.Entry<String, String> it : page.paramMap.entrySet()) {
                    body.put(it.getKey(), it.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = DeviceUtils.getBaseUrl() + "/merc-front-web/agreementpay/checkuserinfo";
        Map<String, String> params = CashierUtils.getHttpHeaders(url, "tp.cashdesk.user_info");
        page.pendingRequest = HttpClient.postJson(url, null, params, body.toString(), new CheckResultCallback(page));
    }
}
