/*
 * Routes the reply to a withdraw create request when run as a Runnable, parsing it into the static
 * CashierSdk.pendingCashdesk. For CD0000 it opens, by priority, the union-pass web page, the
 * bind-card query for redirect-bind, or WithdrawActivity. Bind-card errors open
 * WithdrawLimitFlowActivity. CD0001 gives result 108. Other failures give 105 only when
 * showToastOnFailure is set. callback.onNavigate is called on every path except redirect-bind.
 */
package cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import org.json.JSONObject;

import app.pay.common.util.StringUtils;
import app.cashier.CashierSdk;
import app.pay.bindcard.BindCardRouter;
import pay.bindcard.model.ApiResponse;

public final class WithdrawResultHandler implements Runnable {
    public final JSONObject responseJson;
    public final CashierUtils.NavigateCallback callback;
    public final Context context;
    public final boolean showToastOnFailure;
    public final long startTime;

    public WithdrawResultHandler(JSONObject responseJson, CashierUtils.NavigateCallback callback, Context context, boolean showToastOnFailure, long startTime) {
        this.responseJson = responseJson;
        this.callback = callback;
        this.context = context;
        this.showToastOnFailure = showToastOnFailure;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // The network-error toast is shown whatever showToastOnFailure holds; that flag only
        // decides whether result 105 is also handled. context must be non-null here for getString.
        if (responseJson.has("error_code")) {
            if (callback != null) {
                callback.onNavigate();
            }

            ViewUtils.showToast(context, context.getString(R.string.tt_cj_pay_network_error), 1);
            if (showToastOnFailure) {
                CashierUtils.handleResultCode(context, 105);
            }
        } else if (responseJson.has("response")) {
            JSONObject resp = responseJson.optJSONObject("response");
            if (resp != null) {
                // Stored before any branch, so it stays set even when no page opens.
                CashierSdk.pendingCashdesk = CashierUtils.parseCashDeskInfo(resp);
                // The union-pass check comes first, so a reply with both flags set opens only the
                // union-pass page; amountInfo and signInfo must be non-null.
                if ("CD0000".equals(CashierSdk.pendingCashdesk.cashdeskNo) && CashierSdk.pendingCashdesk.amountInfo.signInfo.needUnionPass) {
                    CashierUtils.trackEvent(context, "wallet_tixian_need_union_pass");
                    if (callback != null) {
                        callback.onNavigate();
                    }

                    Context ctx = context;
                    boolean showToast = showToastOnFailure;
                    CashierSdk sdk = CashierSdk.getInstance();
                    // Each of the three CD0000 paths copies merchantId and appId from statusInfo
                    // into the SDK before navigating.
                    sdk.setDeviceToken(CashierSdk.pendingCashdesk.statusInfo.merchantId);
                    sdk.setUid(CashierSdk.pendingCashdesk.statusInfo.appId);
                    String url = CashierUtils.buildUnionPassUrl(CashierSdk.pendingCashdesk.amountInfo.signInfo);
                    // An empty URL, or a launch from a non-Activity context, gives result 105 when
                    // the flag is set. With an Activity, transient views are dismissed, and all
                    // flows are closed only when the flag is set.
                    if (!TextUtils.isEmpty(url)) {
                        ctx.startActivity(H5Activity.createIntent(ctx, url, "", true, "0", "#ffffff"));
                        if (ctx instanceof Activity) {
                            Activity activity = (Activity) ctx;
                            CashierUtils.dismissTransientViews(activity);
                            if (showToast) {
                                CashierUtils.closeAllFlows(activity);
                            }
                        } else if (showToast) {
                            CashierUtils.handleResultCode(ctx, 105);
                        }
                    } else if (showToast) {
                        CashierUtils.handleResultCode(ctx, 105);
                    }
                } else if ("CD0000".equals(CashierSdk.pendingCashdesk.cashdeskNo) && CashierSdk.pendingCashdesk.amountInfo.needRedirectBind) {
                    CashierUtils.trackEvent(context, "wallet_tixian_need_redirect_bind");
                    Context ctx = context;
                    CashierSdk sdk = CashierSdk.getInstance();
                    sdk.setDeviceToken(CashierSdk.pendingCashdesk.statusInfo.merchantId);
                    sdk.setUid(CashierSdk.pendingCashdesk.statusInfo.appId);
                    // This path skips callback.onNavigate and leaves closing to a WithdrawCloser
                    // built on the same context.
                    BindCardRouter.queryBindCardInfo(ctx, 1003, new WithdrawCloser(ctx));
                } else {
                    if (callback != null) {
                        callback.onNavigate();
                    }

                    if ("CD0000".equals(CashierSdk.pendingCashdesk.cashdeskNo)) {
                        Context ctx = context;
                        boolean showToast = showToastOnFailure;
                        long start = startTime;
                        CashierUtils.applyWithdrawInfo(CashierSdk.pendingCashdesk.payChannelInfo);
                        if (showToast) {
                            StringUtils.reportCode(110);
                        }

                        CashierSdk sdk = CashierSdk.getInstance();
                        sdk.setDeviceToken(CashierSdk.pendingCashdesk.statusInfo.merchantId);
                        sdk.setUid(CashierSdk.pendingCashdesk.statusInfo.appId);
                        Intent withdawIntent = new Intent(ctx, WithdrawActivity.class);
                        // withdrawType "1" gives extra 1; any other value, including null, gives
                        // 0.
                        boolean withdrawType = "1".equals(CashierSdk.pendingCashdesk.merchantInfo.withdrawType);
                        int type = withdrawType ? 1 : 0;
                        withdawIntent.putExtra("TTCJPayKeyWithdrawTypeParams", type);
                        // A start time of 0 counts as absent, so the extra is omitted.
                        if (start != 0L) {
                            withdawIntent.putExtra("TTCJPayKeyWithdrawStartTimeParams", start);
                        }

                        ctx.startActivity(withdawIntent);
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                        }

                        // The current context is finished through CashierUtils after a 500 ms
                        // delay, once the new activity has been started.
                        CashierUtils.finishDelayed(ctx, 500L);
                    } else if (ApiResponse.isBindCardError(CashierSdk.pendingCashdesk.cashdeskNo)) {
                        Context ctx = context;
                        if (ctx != null) {
                            ctx.startActivity(WithdrawLimitFlowActivity.createIntent(ctx));
                            if (ctx instanceof Activity) {
                                ((Activity) ctx).overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                            }

                            CashierUtils.finishDelayed(ctx, 500L);
                            // All flows are closed as well only when the context is a
                            // WithdrawMainActivity.
                            if (ctx instanceof WithdrawMainActivity) {
                                CashierUtils.closeAllFlows((Activity) ctx);
                            }
                        }
                    } else if ("CD0001".equals(CashierSdk.pendingCashdesk.cashdeskNo)) {
                        // CD0001 yields result 108 whatever showToastOnFailure holds.
                        CashierUtils.handleResultCode(context, 108);
                    } else if (showToastOnFailure) {
                        CashierUtils.handleResultCode(context, 105);
                    }
                }
            } else {
                // A response key that does not hold a JSON object ends here.
                if (callback != null) {
                    callback.onNavigate();
                }

                if (showToastOnFailure) {
                    CashierUtils.handleResultCode(context, 105);
                }
            }
        } else {
            if (callback != null) {
                callback.onNavigate();
            }

            if (showToastOnFailure) {
                CashierUtils.handleResultCode(context, 105);
            }
        }

    }
}
