/*
 * Handles the response to a payment confirmation by reading the tradeResponse of a
 * PaymentConfirmFragment. A success records the confirm time, hands wx and alipay to
 * launchThirdPartyPay, updates the activity display for balance and quickpay, and stores the
 * activity's pay URL as the preselected payment. Any other response first checks for a dialog to
 * show, then branches on the code. Every failure path restores the confirm button through
 * ViewUtils.updateButtonState and re-enables paymentAdapter so the user can try again.
 */
package app.cashier.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.web.H5Activity;

import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.pay.contract.CheckoutCounterView;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

public class PaymentResultRunnable implements Runnable {

    public final PaymentConfirmFragment fragment;

    public final String payType;

    public PaymentResultRunnable(PaymentConfirmFragment fragment, String payType) {
        this.fragment = fragment;
        this.payType = payType;
    }

    @Override
    public void run() {
        // tradeResponse must be non-null; a null code skips the success branch and, without a
        // dialog to show, reaches the generic message branch.
        if ("CD0000".equals(fragment.tradeResponse.code)) {
            fragment.trackConfirmTime("1");
            // Pay types other than wx, alipay, balance and quickpay get nothing here beyond the
            // tracking and the saved value.
            if (!"wx".equals(payType) && !"alipay".equals(payType)) {
                if ("balance".equals(payType) || "quickpay".equals(payType)) {
                    ((CheckoutCounterView) fragment.getActivity()).updateDisplay(-1, 3, true, true);
                    // The last argument is 20 when any of the dialog-two, special or compact modes
                    // holds and 24 otherwise; the same expression recurs in every branch.
                    ViewUtils.updateButtonState(
                            fragment.confirmButton,
                            fragment.isPaymentReady(),
                            true,
                            fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
                    );
                    if (fragment.paymentAdapter != null) {
                        fragment.paymentAdapter.setEnabled(true);
                    }
                }
            } else {
                fragment.launchThirdPartyPay(fragment.tradeResponse.payParams, payType);
            }
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CheckoutCounterView) {
                CashierUtils.saveLocalValue(
                        "tt_cj_pay_aggregate_payment_pre_selected_payment",
                        ((CheckoutCounterView) fragment.getActivity()).getPayUrl()
                );
            }

        } else if (fragment.tradeResponse.dialogParams != null && "1".equals(fragment.tradeResponse.dialogParams.showFlag)) {
            // Tracked as "0" for every non-success response, dialog or not.
            fragment.trackConfirmTime("0");
            fragment.submitting = false;
            ViewUtils.updateButtonState(
                    fragment.confirmButton,
                    fragment.isPaymentReady(),
                    true,
                    fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
            );
            if (fragment.paymentAdapter != null) {
                fragment.paymentAdapter.setEnabled(true);
            }
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CheckoutCounterView) {
                ((CheckoutCounterView) fragment.getActivity()).handleAction(fragment.tradeResponse.dialogParams);
            }

        } else {
            fragment.trackConfirmTime("0");
            if ("CD0002".equals(fragment.tradeResponse.code)) {
                ((CheckoutCounterView) fragment.getActivity()).showToast(fragment.tradeResponse.toastInfo);
                ((CheckoutCounterView) fragment.getActivity()).updateProgress(-1, 4, true);
                ViewUtils.updateButtonState(
                        fragment.confirmButton,
                        fragment.isPaymentReady(),
                        true,
                        fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
                );
                if (fragment.paymentAdapter != null) {
                    fragment.paymentAdapter.setEnabled(true);
                }
            } else if ("CD0001".equals(fragment.tradeResponse.code)) {
                // Reports code 108 and notifies the result but, unlike the CD0001 handling in
                // PaymentActionRunnable, does not finish the activity.
                StringUtils.reportCode(108);
                CashierUtils.notifyResult(fragment.getActivity());
                ViewUtils.updateButtonState(
                        fragment.confirmButton,
                        fragment.isPaymentReady(),
                        true,
                        fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
                );
                if (fragment.paymentAdapter != null) {
                    fragment.paymentAdapter.setEnabled(true);
                }
            } else if ("CD2104".equals(fragment.tradeResponse.code)) {
                // The H5 page opens only with a non-empty award URL; the button is restored
                // whether or not it opened.
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.h5AwardUrl)) {
                    Intent intent = H5Activity.a(
                            fragment.getActivity(),
                            CashierSdk.cashdeskInfo.amountInfo.h5AwardUrl,
                            "",
                            true,
                            "0",
                            ""
                    );
                    fragment.getActivity().startActivity(intent);
                    CashierUtils.executeActivityAnimation(fragment.getActivity());
                }
                ViewUtils.updateButtonState(
                        fragment.confirmButton,
                        fragment.isPaymentReady(),
                        true,
                        fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
                );
                if (fragment.paymentAdapter != null) {
                    fragment.paymentAdapter.setEnabled(true);
                }
            } else if ("TS6001".equals(fragment.tradeResponse.code)) {
                fragment.submitting = false;
                ViewUtils.updateButtonState(
                        fragment.confirmButton,
                        fragment.isPaymentReady(),
                        true,
                        fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
                );
                if (fragment.paymentAdapter != null) {
                    fragment.paymentAdapter.setEnabled(true);
                }
                if (fragment.getActivity() != null) {
                    // In silent switch mode the SDK records result code 113, reports the config
                    // and calls back instead of finishing the payment UI.
                    if (CashierSdk.getInstance().isSwitchSilently) {
                        CashierSdk silentSdk = CashierSdk.getInstance();
                        silentSdk.setResultCode(113);
                        silentSdk.reportConfig(CashierUtils.getConfigJson(fragment.getActivity()));
                        silentSdk.callbackResult();
                    } else {
                        ((CheckoutCounterView) fragment.getActivity()).finishPayment();
                    }
                }
            } else {
                // The toast needs a non-empty message and a live activity; the orientation
                // argument is -1 when cashdeskInfo is null.
                if (!TextUtils.isEmpty(fragment.tradeResponse.message) && fragment.getActivity() != null) {
                    ViewUtils.showToast(
                            fragment.getActivity(),
                            fragment.tradeResponse.message,
                            CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.isVertical : -1
                    );
                }
                ViewUtils.updateButtonState(
                        fragment.confirmButton,
                        fragment.isPaymentReady(),
                        true,
                        fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
                );
                if (fragment.paymentAdapter != null) {
                    fragment.paymentAdapter.setEnabled(true);
                }
            }
        }
    }
}
