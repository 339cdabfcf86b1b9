/*
 * Decides what the password page does after a trade request, based on payResponse.code and on the
 * payMethod and orderId captured at construction. Every branch except CD4001 goes through
 * getAndIncrementErrorCount or an explicit errorCount++ before any tracking, and the tracked check
 * result uses errorCount - 1. The page's loading flag, dialog, awaitingResult and error display
 * are all written here. Several branches cast the host activity to CheckoutCounterView without a
 * type check, so the host has to be one.
 */
package app.cashier.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.request.BankCardInfo;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

// Dispatches on the result code of a password-verified trade request.
class PayResultRunnable implements Runnable {
    private final PasswordFragment page;
    private final String payMethod;
    private final String orderId;
    PayResultRunnable(PasswordFragment pf, String method, String order) {
        this.page = pf; this.payMethod = method; this.orderId = order;
    }
    @Override public void run() {
        // On CD0000 the result is tracked as a success, and then the flow hands off by method. The
        // two methods sent to payWithParams first hide loading and show the back view, balance and
        // quickpay update the host display, and any other method only restores the two views.
        if ("CD0000".equals(page.payResponse.code)) {
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckResult("1", page.errorCount - 1);
            page.trackConfirmTime("1");
            if ("wx".equals(payMethod) || "alipay".equals(payMethod)) {
                if (page.loadingOuterLayout != null) {
                    page.loadingOuterLayout.setVisibility(View.GONE);
                }
                if (page.backView != null) {
                    page.backView.setVisibility(View.VISIBLE);
                }
                page.payWithParams(page.payResponse.payParams, payMethod);
            } else if ("balance".equals(payMethod) || "quickpay".equals(payMethod)) {
                ((CheckoutCounterView)page.getActivity()).updateDisplay(-1, 3, page.shouldShowClose(), true);
            } else {
                if (page.loadingOuterLayout != null) {
                    page.loadingOuterLayout.setVisibility(View.GONE);
                }
                if (page.backView != null) {
                    page.backView.setVisibility(View.VISIBLE);
                }
            }
            // The success path calls showPasswordError with false first, whereas every failure
            // branch that calls it passes true.
            page.showPasswordError(false, "", false);
            if (page.getActivity() != null && page.getActivity() instanceof CheckoutCounterView) {
                CashierUtils.trackEvent("tt_cj_pay_aggregate_payment_pre_selected_payment", ((CheckoutCounterView)page.getActivity()).getPayUrl());
            }
        } else if (page.payResponse.dialogParams != null && "1".equals(page.payResponse.dialogParams.showFlag)) {
            // The dialog flag is tested before the specific codes, so any response other than
            // CD0000 with showFlag "1" lands here whatever its code. loading is cleared only here
            // and in TS6001.
            page.loading = false;
            PasswordFragment.getAndIncrementErrorCount(page);
            // trackCheckImpression runs in this branch, in MT1001, MT1002, TS6001 and in the
            // fallback, but not in CD0001, CD0002 or CD2104.
            page.trackCheckImpression(page.errorCount);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
            page.showPasswordError(true, "", false);
            if (page.getActivity() != null && page.getActivity() instanceof CheckoutCounterView) {
                page.showErrorTip(page.payResponse.dialogParams);
            }
        } else if ("MT1001".equals(page.payResponse.code)) {
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckImpression(page.errorCount);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
            // errorText stays empty unless remainRetryCount is above 0 and an activity exists; for
            // example, a count of 2 is passed as the format argument of the wrong-tips resource.
            String errorText = "";
            if (page.payResponse.remainRetryCount > 0) {
                if ("en".equals(CashierSdk.getInstance().locale)) {
                    if (page.getActivity() != null) errorText = page.getActivity().getResources().getString(R.string.tt_cj_pay_password_wrong_tips, Integer.valueOf(page.payResponse.remainRetryCount));
                } else {
                    if (page.getActivity() != null) errorText = page.getActivity().getResources().getString(R.string.tt_cj_pay_password_wrong_tips, Integer.valueOf(page.payResponse.remainRetryCount));
                }
            }
            page.showPasswordError(true, errorText, false);
        } else if ("MT1002".equals(page.payResponse.code)) {
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckImpression(page.errorCount);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
            // MT1002 prefers the server's remainLockDesc and falls back to remainLockSeconds. If
            // the description is empty and the seconds are 0 or less, the error text stays empty.
            String errorText = "";
            if (!TextUtils.isEmpty(page.payResponse.remainLockDesc)) {
                // The parts are joined without spaces when the utils getInstance() returns null or
                // the locale is not "en"; otherwise they are joined with single spaces.
                if (TTCJPayUtils.getInstance() == null || !"en".equals(CashierSdk.getInstance().locale)) {
                    if (page.getActivity() != null) errorText = page.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait) + page.payResponse.remainLockDesc + page.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                } else {
                    if (page.getActivity() != null) errorText = page.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait) + " " + page.payResponse.remainLockDesc + " " + page.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                }
            } else if (page.payResponse.remainLockSeconds > 0) {
                // The same locale choice applies to remainLockSeconds. In English, 90 seconds
                // gives the wait text, then " 90 seconds ", then the retry text; otherwise the
                // number and a seconds character are appended with no spaces.
                if (TTCJPayUtils.getInstance() != null && "en".equals(CashierSdk.getInstance().locale)) {
                    if (page.getActivity() != null) errorText = page.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait) + " " + page.payResponse.remainLockSeconds + " seconds " + page.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                } else {
                    if (page.getActivity() != null) errorText = page.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait) + page.payResponse.remainLockSeconds + "秒" + page.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                }
            }
            page.showPasswordError(true, errorText, false);
        } else if ("CD0002".equals(page.payResponse.code)) {
            // redirectUrl stays empty for methods other than quickpay and balance. quickpay reads
            // it from the host's current BankCardInfo, and balance reads it from the response.
            String redirectUrl = "";
            if ("quickpay".equals(payMethod)) {
                if (((CheckoutCounterView)page.getActivity()).getPayInfo() != null) {
                    BankCardInfo card = ((CheckoutCounterView)page.getActivity()).getPayInfo();
                    if (card != null && !TextUtils.isEmpty(card.redirectUrl)) redirectUrl = card.redirectUrl;
                }
            } else if ("balance".equals(payMethod)) {
                redirectUrl = page.payResponse.redirectUrl;
            }
            ((CheckoutCounterView)page.getActivity()).openUrl(redirectUrl);
            ((CheckoutCounterView)page.getActivity()).setNotice(orderId);
            ((CheckoutCounterView)page.getActivity()).handleAction(page.payResponse.dialogParams);
            ((CheckoutCounterView)page.getActivity()).updateProgress(-1, 4, true);
            // After the host is told to open the URL, note the order, handle the dialog params and
            // update progress, delayedResult gets the same error arguments with a 300 ms delay.
            PasswordFragment.delayedResult(page, true, "", false, 300);
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
        } else if ("CD0001".equals(page.payResponse.code)) {
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
            page.showPasswordError(true, "", false);
            // Result code 108 is set and delivered to the SDK callback before the cashier is
            // closed.
            CashierSdk sdk = CashierSdk.getInstance();
            sdk.setResultCode(108);
            sdk.callbackResult();
            CashierUtils.closeCashier((Context) page.getActivity());
        } else if ("CD2104".equals(page.payResponse.code)) {
            ((CheckoutCounterView)page.getActivity()).setNotice(orderId);
            // The H5 page opens only when cashdeskInfo, amountInfo and a non-empty h5Url are all
            // present; setNotice with orderId and the error display happen either way.
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.h5Url)) {
                Intent h5Intent = H5Activity.a(page.getActivity(), CashierSdk.cashdeskInfo.amountInfo.h5Url, "", true, "0", "#ffffff");
                page.getActivity().startActivity(h5Intent);
                CashierUtils.executeActivityAnimation(page.getActivity());
            }
            page.showPasswordError(true, "", false);
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
        } else if ("TS6001".equals(page.payResponse.code)) {
            page.loading = false;
            page.errorCount++;
            page.trackCheckImpression(page.errorCount);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
            // With silent switching, result code 113 and the callback info go to the SDK, and
            // HideLoadingRunnable is posted on passwordRootView after 300 ms. If the activity or
            // that view is null, nothing happens after the tracking. Without silent switching the
            // error shows at once, and a CheckoutCounterView host gets result code 2.
            if (CashierSdk.getInstance().isSwitchSilently) {
                if (page.getActivity() != null && page.passwordRootView != null) {
                    CashierSdk sdk = CashierSdk.getInstance();
                    sdk.setResultCode(113);
                    sdk.setCallBackInfo(CashierUtils.getCallbackInfo(page.getActivity()));
                    sdk.callbackResult();
                    page.passwordRootView.postDelayed(new HideLoadingRunnable(page), 300);
                }
            } else {
                page.showPasswordError(true, "", false);
                if (page.getActivity() != null && page.getActivity() instanceof CheckoutCounterView) {
                    ((CheckoutCounterView)page.getActivity()).setResultCode(2);
                }
            }
        } else if ("CH_SUB_3009".equals(page.payResponse.code)) {
            // CH_SUB_3009 and CH_SUB_0074 build the same blue-styled two-button dialog with
            // different texts. Cancel goes to a listener that dismisses page.dialog at click time.
            // Confirm goes to ServiceLinkClickListener here and to OpenServiceLinkClickListener in
            // CH_SUB_0074.
            String dlgMessage = page.getResources().getString(R.string.tt_cj_pay_goto_bind_phone_number_msg);
            String dlgCancel = page.getResources().getString(R.string.tt_cj_pay_common_dialog_cancel);
            String dlgConfirm = page.getResources().getString(R.string.tt_cj_pay_goto_bind_phone_number);
            DismissPayDialogListener dlgDismiss = new DismissPayDialogListener(page);
            ServiceLinkClickListener dlgService = new ServiceLinkClickListener(page);
            // The dialog is stored in page.dialog before show(), because both click listeners read
            // that field rather than holding the dialog themselves.
            page.dialog = CashierUtils.createDialog(page.getActivity(), dlgMessage, "", dlgCancel, dlgConfirm, null, dlgDismiss, dlgService, null, 0, 0, page.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, page.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, page.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
            page.dialog.show();
            // The three CH_SUB branches record no check-result or confirm-time tracking; they only
            // make the count call after delayedResult.
            PasswordFragment.delayedResult(page, true, "", false, 300);
            PasswordFragment.getAndIncrementErrorCount(page);
        } else if ("CH_SUB_0074".equals(page.payResponse.code)) {
            String dlgMessage = page.getResources().getString(R.string.tt_cj_pay_goto_upload_msg);
            String dlgCancel = page.getResources().getString(R.string.tt_cj_pay_common_dialog_cancel);
            String dlgConfirm = page.getResources().getString(R.string.tt_cj_pay_goto_upload);
            DismissDialogClickListener dlgDismiss = new DismissDialogClickListener(page);
            OpenServiceLinkClickListener dlgService = new OpenServiceLinkClickListener(page);
            page.dialog = CashierUtils.createDialog(page.getActivity(), dlgMessage, "", dlgCancel, dlgConfirm, null, dlgDismiss, dlgService, null, 0, 0, page.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, page.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, page.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
            page.dialog.show();
            PasswordFragment.delayedResult(page, true, "", false, 300);
            PasswordFragment.getAndIncrementErrorCount(page);
        } else if ("CH_SUB_0075".equals(page.payResponse.code)) {
            // CH_SUB_0075 passes the host card's cardName and idNo, or null for each when there is
            // no card. The merchantId is read from CashierSdk.cashdeskInfo.amountInfo, which is
            // not checked here, so both must be non-null.
            BankCardInfo card = ((CheckoutCounterView)page.getActivity()).getPayInfo();
            String cardName = card != null ? card.cardName : null;
            String idNo = card != null ? card.idNo : null;
            Intent realNameIntent = TTCJPayVerifiedRealNameActivity.newIntent(page.getActivity(), CashierSdk.cashdeskInfo.amountInfo.merchantId, orderId, payMethod, cardName, idNo);
            page.getActivity().startActivity(realNameIntent);
            CashierUtils.executeActivityAnimation(page.getActivity());
            PasswordFragment.delayedResult(page, true, "", false, 300);
            PasswordFragment.getAndIncrementErrorCount(page);
        } else if ("CD4001".equals(page.payResponse.code)) {
            if (!TextUtils.isEmpty(page.payResponse.jumpUrl)) {
                // CD4001 sets awaitingResult before opening jumpUrl and leaves errorCount and
                // tracking untouched. buildUpon().toString() adds no parameters, unlike the
                // service link. Without a jumpUrl the server msg is shown as a toast.
                page.awaitingResult = true;
                String certUrl = Uri.parse(page.payResponse.jumpUrl).buildUpon().toString();
                Intent certIntent = H5Activity.a(page.getActivity(), certUrl, "", true, "0", "#ffffff");
                page.getActivity().startActivity(certIntent);
                CashierUtils.executeActivityAnimation(page.getActivity());
            } else {
                ViewUtils.showToast(page.context, page.payResponse.msg, 0);
            }
        } else {
            // The fallback for unlisted codes shows the server msg and is the only
            // showPasswordError call that passes true as the third argument.
            PasswordFragment.getAndIncrementErrorCount(page);
            page.trackCheckImpression(page.errorCount);
            page.trackCheckResult("0", page.errorCount - 1);
            page.trackConfirmTime("0");
            page.showPasswordError(true, page.payResponse.msg, true);
        }
    }
}
