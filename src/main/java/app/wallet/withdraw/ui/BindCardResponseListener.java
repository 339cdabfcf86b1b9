/*
 * Handles the server reply to a submitted verification code on the bind-card page. On success,
 * enterFrom decides the path: with 1 the page continues with the reply, and with 2 a toast is
 * shown, a bind-card query is queued and the activity finishes. The two code-specific errors show
 * a tip, reset the entered code to a placeholder and unlock input so the user can type again.
 * Retry codes show a dialog. A reply without retCode, or with any other failure code, ends with
 * the activity finishing.
 */
package app.wallet.withdraw.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.tutoring.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.bindcard.request.CashdeskApi;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardQueryTask;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.DialogParams;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

public class BindCardResponseListener implements JsonCallback
{
    public final VerifyCodeFragment page;

    public BindCardResponseListener(VerifyCodeFragment page) { this.page = page; }

    @Override
    public void onError(JSONObject response)
    {
        // Network-level failures show the network dialog and drop the loading indicator.
        this.page.showNetworkErrorDialog();
        this.page.hideLoading();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        if (response.has("retCode"))
        {
            String code = null;
            try
            {
                // If retCode cannot be read as a string, code stays null, so it cannot match any
                // explicit code below.
                code = response.getString("retCode");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if ("0000".equals(code)) {
                // The value 1 hands the whole reply back to the page; the value 2 completes the
                // bind here; any other value takes no action on success.
                if (this.page.enterFrom == 1) {
                    this.page.onBindCardSubmit(response);
                } else if ((this.page.enterFrom == 2) && (this.page.getActivity() != null)) {
                    // The success toast is skipped only when the router's scene code is 1005.
                    if (BindCardRouter.sceneCode != 1005) {
                        ViewUtils.showToast(this.page.getActivity(), this.page.getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_successful));
                    }
                    Activity activity = this.page.getActivity();
                    if (activity != null) {
                        CashdeskApi api = new CashdeskApi();
                        api.enabled = true;
                        // runOnUiThread runs the task at once when already on the UI thread, and
                        // otherwise posts it.
                        activity.runOnUiThread(new BindCardQueryTask(activity, api));
                    }
                    // page.context is cast to Activity, so it must be one when this path runs.
                    CashierUtils.finishActivity((Activity) this.page.context);
                }
            }
            else
            {
                this.page.hideLoading();
                if ("40091501".equals(code))
                {
                    this.page.showErrorTip(true, this.page.getString(R.string.tt_cj_pay_sms_code_error));
                    // Six "?" characters keep AutoSubmitRunnable from firing until a new code
                    // replaces them, and clearing inputLocked lets it fire again.
                    this.page.enteredPassword = "??????";
                    this.page.inputLocked = false;
                    if (this.page.codeEditView != null) {
                        this.page.codeEditView.clearInput();
                    }
                }
                else if ("40091502".equals(code))
                {
                    this.page.showErrorTip(true, this.page.getString(R.string.tt_cj_pay_sms_code_invalid));
                    this.page.enteredPassword = "??????";
                    this.page.inputLocked = false;
                    if (this.page.codeEditView != null) {
                        this.page.codeEditView.clearInput();
                    }
                }
                else if (CashierUtils.isRetryCode(code))
                {
                    DialogParams params = new DialogParams();
                    params.message = response.optString("retMsg");
                    params.code = code;
                    params.buttonText = this.page.getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
                    this.page.showErrorDialog(params);
                }
                else
                {
                    // Any other failure shows the server message, if there is one, and then
                    // finishes the activity.
                    if (!TextUtils.isEmpty(response.optString("retMsg"))) {
                        ViewUtils.showToast(this.page.context, response.optString("retMsg"));
                    }
                    this.page.getActivity().finish();
                }
            }
        }
        else
        {
            // A reply without retCode is treated as a code error: the message is shown as both a
            // toast and a tip, two tracking events are sent, and the activity finishes.
            this.page.hideLoading();
            if (!TextUtils.isEmpty(response.optString("retMsg")))
            {
                ViewUtils.showToast(this.page.getActivity(), response.optString("retMsg"));
                this.page.showErrorTip(true, response.optString("retMsg"));
            }
            this.page.reportEvent("wallet_addbcard_captcha_error_info", this.page.buildEventParams("", true, "", 0L));
            // Elapsed time is measured from page.submitStartTime, while the error-info event above
            // carries 0.
            this.page.reportEvent("wallet_addbcard_captcha_submit_result", this.page.buildEventParams("", false, "验证码有误", System.currentTimeMillis() - this.page.submitStartTime));
            this.page.getActivity().finish();
        }
    }
}
