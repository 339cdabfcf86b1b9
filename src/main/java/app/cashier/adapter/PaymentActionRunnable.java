/*
 * Acts on the result code of a real-name verification request, using fields of the fragment that
 * owns it. Success and TS6001 both close the activity after a 300 ms delay posted on backView.
 * CD0002 opens the SMS verification page with the fragment's tip fields and the request's sign,
 * and CD0001 reports and notifies the result before finishing. CD2104 opens an H5 page, an empty
 * code shows the message inline, and any other code goes to showToastAndClear.
 */
package app.cashier.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity;
import com.android.ttcjpaysdk.web.H5Activity;

import java.util.Map;

import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.event.SizeEvent;
import app.eventbus.EventBus;
import app.pay.request.PayContext;
import cashier.flow.CashierUtils;

public class PaymentActionRunnable implements Runnable {
    public final RealNameVerifyFragment realNameVerifyFragment;
    public final PayContext payContext;
    public final String actionType;

    public PaymentActionRunnable(RealNameVerifyFragment realNameVerifyFragment, PayContext payContext, String actionType) {
        this.realNameVerifyFragment = realNameVerifyFragment;
        this.payContext = payContext;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        // Constant-first equals tolerates a null code: null matches no branch below, so it reaches
        // the final showToastAndClear branch when the activity exists.
        if ("CD0000".equals(payContext.code)) {
            if ("balance".equals(actionType) || "quickpay".equals(actionType)) {
                // False when cashdeskInfo is null; otherwise confirmInfo must be non-null, and
                // only isVertical equal to 1 gives true.
                boolean isVerticalMode = (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.isVertical == 1);
                EventBus.INSTANCE.post(new SizeEvent(-1, 3, isVerticalMode, true));
            }
            CashierUtils.saveLocalValue(
                    "tt_cj_pay_aggregate_payment_pre_selected_payment",
                    realNameVerifyFragment.payTypeTip
            );
            // The close is deferred 300 ms on backView's queue rather than done at once;
            // FinishActivityRunnable skips it if the activity is already finishing.
            realNameVerifyFragment.backView.postDelayed(new FinishActivityRunnable(realNameVerifyFragment), 300);
        } else if ("CD0002".equals(payContext.code)) {
            // phone stays empty when the action type is neither quickpay nor balance or the needed
            // info is missing; quickpay with a null userInfo, for example, passes an empty phone.
            String phone = "";
            if ("quickpay".equals(actionType)) {
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.userInfo != null) {
                    phone = CashierSdk.cashdeskInfo.userInfo.reservePhone;
                }
            } else if ("balance".equals(actionType)) {
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null) {
                    phone = CashierSdk.cashdeskInfo.amountInfo.mobile;
                }
            }
            Intent intent = TTCJPayFullScreenSMSVerificationActivity.newIntent(
                    realNameVerifyFragment.getActivity(),
                    phone,
                    realNameVerifyFragment.pwdTip,
                    realNameVerifyFragment.payTypeTip,
                    realNameVerifyFragment.payMethodTip,
                    realNameVerifyFragment.cardNoTip,
                    payContext.sign
            );
            realNameVerifyFragment.getActivity().startActivity(intent);
            CashierUtils.executeActivityAnimation(realNameVerifyFragment.getActivity());
        } else if ("CD0001".equals(payContext.code)) {
            StringUtils.reportCode(108);
            CashierUtils.notifyResult(realNameVerifyFragment.getActivity());
            realNameVerifyFragment.getActivity().finish();
        } else if ("CD2104".equals(payContext.code)) {
            // With no award URL nothing happens: the activity stays open and no result is
            // reported.
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.h5AwardUrl)) {
                Intent intent = H5Activity.a(
                        realNameVerifyFragment.getActivity(),
                        CashierSdk.cashdeskInfo.amountInfo.h5AwardUrl,
                        "",
                        true,
                        "0",
                        ""
                );
                realNameVerifyFragment.getActivity().startActivity(intent);
                CashierUtils.executeActivityAnimation(realNameVerifyFragment.getActivity());
                realNameVerifyFragment.getActivity().finish();
            }
        } else if ("TS6001".equals(payContext.code)) {
            // Returns to the cashier first, then uses the same delayed close as success.
            RealNameVerifyFragment.returnToCashier(realNameVerifyFragment);
            realNameVerifyFragment.backView.postDelayed(new FinishActivityRunnable(realNameVerifyFragment), 300);
        } else if ("".equals(payContext.code)) {
            // show the error text on the page and report it
            String errorMessage = payContext.msg;
            realNameVerifyFragment.errorTipsView.setText(errorMessage);
            realNameVerifyFragment.errorTipsView.setVisibility(View.VISIBLE);
            // Clears the typed code so the user enters it again after the error.
            realNameVerifyFragment.codeEditText.setText("");
            Map<String, String> params = CashierUtils.buildCommonParams(realNameVerifyFragment.getActivity(), null);
            params.put("type", errorMessage);
            // The event is dropped when the SDK instance or its observer is absent; the message
            // itself goes in the type parameter.
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_error_info", params);
            }
        } else if (realNameVerifyFragment.getActivity() != null) {
            RealNameVerifyFragment.showToastAndClear(realNameVerifyFragment, payContext.code, payContext.msg);
        }

    }
}
