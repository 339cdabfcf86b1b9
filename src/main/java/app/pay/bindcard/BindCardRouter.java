/*
 * Drives the bind-card flow. It fetches bind-card info and picks the next page, polls the channel
 * query for the current order after binding, and opens the page that matches a scene code. Static
 * state links these steps: queryBindCardInfo sets sceneCode and bizOrderNo, and the finish
 * methods, requestNewCard, openWithdrawPage and reportWithdrawEvent read them later. To finish,
 * the class either dispatches straight away or, when a query is needed and an order number exists,
 * polls through QueryTimeoutRunnable until a success or a 10-second timeout and then dispatches.
 */
package app.pay.bindcard;

import app.pay.request.BalanceInfo;
import app.pay.request.SignInfo;
import app.cashier.CashierSdk;
import app.network.callback.JsonCallback;
import app.bindcard.request.CashdeskApi;
import app.service.CjPayServiceManager;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.bindcard.model.ApiResponse;
import pay.bindcard.model.UrlParamsResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.device.DeviceUtils;

public class BindCardRouter {
    /**
     * Keys of the request body built in requestNewCard.
     */
    private static final String BIZ_ORDER_NO_KEY = "biz_order_no";
    private static final String PROCESS_INFO_KEY = "process_info";
    private static final String DISCOUNT_KEY = "discount";
    private static final String DISCOUNT_V2_KEY = "discount_v2";
    private static final String RISK_INFO_KEY = "risk_info";
    private static final String MERCHANT_ID_KEY = "merchant_id";
    private static final String APP_ID_KEY = "app_id";
    private static final String SERVICE_KEY = "service";
    private static final String METHOD_KEY = "method";
    /**
     * Keys of the event parameter maps that queryBindCardInfo reports.
     */
    private static final String NEED_UNION_PASS_KEY = "need_union_pass";
    private static final String PAY_ID_STATE_KEY = "pay_id_state";

    private static final String AUTH_STATUS_KEY = "auth_status";

    private static final String PWD_STATUS_KEY = "pwd_status";

    /**
     * Method and service names sent with the new-card request.
     */
    private final static String METHOD_NEW_CARD = "cashdesk.wap.pay.pay_new_card";
    private final static String SERVICE_NEW_CARD = "pay_new_card";

    /**
     * Each page-opening helper sets this before it navigates. It is false for the password
     * component and the welcome-back page, true for the phone page, and whatever the caller passes
     * for the first bind step.
     */
    public static boolean isBindFlow = true;

    /**
     * Order number taken from the URL params of the last queryBindCardInfo response. It is cleared
     * whenever a response without error_code arrives. While it is empty, the finish methods skip
     * polling and no channel query is sent.
     */
    public static String bizOrderNo;

    /**
     * Scene of the current flow, recorded by queryBindCardInfo. openWithdrawPage and
     * reportWithdrawEvent branch on it.
     */
    public static int sceneCode;

    public static String ticket;

    public static String code;

    /**
     * Holds the context that started scene 1003 with a pay result wanted; PayResultHandler reads
     * it when the withdraw-create response arrives. It is a weak reference, so the context can
     * still be collected.
     */
    public static WeakReference<Context> contextRef;

    /**
     * Ends binding inside the pay flow. With needQuery set and an order number present, it polls
     * first and then dispatches with needPayResult true. Otherwise it dispatches at once with
     * needPayResult false. The poll path passes an empty ticket and drops checkoutCode, so in
     * scene 1005 the checkout counter only gets checkoutCode on the direct path.
     */
    public static void finishBindCardForPay(Context context, boolean needQuery, int scene, boolean payWithNewCard, String checkoutCode, SuccessCallback callback) {
        if (needQuery && !TextUtils.isEmpty(bizOrderNo)) {
            runQueryOnUiThread(context, false, scene, "", payWithNewCard, callback);
        } else {
            dispatchScene(context, scene, "", false, payWithNewCard, checkoutCode);
        }
    }

    /**
     * BindCardQueryTask calls this on success or timeout. Scene 1005 goes to the new-card payment
     * request, and every other scene goes to the withdraw page.
     */
    public static void openWithdrawPage(Context context) {
        if (sceneCode == 1005) {
            requestNewCard(context);
        } else if (context != null) {
            context.startActivity(WithdrawActivity.createIntent(context, true));
        }
    }

    /**
     * Posts a new-card payment request for the current bizOrderNo and opens the checkout counter
     * when the response arrives. Errors are dropped.
     */
    public static void requestNewCard(final Context context) {
        CashdeskApi request = new CashdeskApi();
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                ApiResponse api = new ApiResponse(jo);
                if (TextUtils.equals(api.code, "")) {
                    openCheckoutCounter(context, "");
                } else {
                    openCheckoutCounter(context, "");
                }
            }

            @Override
            public void onError(JSONObject error) {
            }
        };
        JSONObject paramJson = new JSONObject();
        // If a put throws, filling stops at that key and the request is still posted with the
        // fields added so far.
        try {
            paramJson.put(MERCHANT_ID_KEY, CashierSdk.getInstance().deviceToken);
            paramJson.put(APP_ID_KEY, CashierSdk.getInstance().uid);
            paramJson.put(SERVICE_KEY, SERVICE_NEW_CARD);
            paramJson.put(METHOD_KEY, METHOD_NEW_CARD);
            paramJson.put(BIZ_ORDER_NO_KEY, bizOrderNo);
            // Process info and the discount arrays are sent only when cashdesk info is loaded.
            if (CashierSdk.cashdeskInfo != null) {
                paramJson.put(PROCESS_INFO_KEY, CashierSdk.cashdeskInfo.processInfo.toJson());
                paramJson.put(DISCOUNT_KEY, CashierSdk.cashdeskInfo.getDiscountArray());
                paramJson.put(DISCOUNT_V2_KEY, CashierSdk.cashdeskInfo.getCampaignArray());
            }
            // Risk info is stored as a JSON string, not as a nested object.
            paramJson.put(RISK_INFO_KEY, CashierUtils.buildRiskInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.postRequest(callback, paramJson, "tp.cashdesk.pay_new_card");
    }

    /**
     * Starts the checkout counter intent from the payment service, with service "12" and the code
     * in a bundle under param_checkout_counter. Nothing happens if no payment service is
     * registered.
     */
    public static void openCheckoutCounter(Context context, String code) {
        Bundle bundle = new Bundle();
        bundle.putString(SERVICE_KEY, "12");
        bundle.putString("code", code);
        if (CjPayServiceManager.getInstance().paymentService != null) {
            Intent checkoutCounterIntent = CjPayServiceManager.getInstance().paymentService.getCheckoutCounterIntent(context);
            checkoutCounterIntent.putExtra("param_checkout_counter", bundle);
            context.startActivity(checkoutCounterIntent);
        }
    }

    /**
     * Records the scene, fetches bind-card info, and opens the page the response calls for: a
     * signing web page when union pass is needed, the first bind step in scene 1002, or a page
     * chosen from the pay id state otherwise. Bind-card error codes open the limit flow page, and
     * other failures show a toast. callback.onComplete runs once after any success or error
     * response.
     */
    public static void queryBindCardInfo(final Context context, final int scene, final TTCJPayWithdrawIService.WithdrawCallback callback) {
        // Set before the request, so events reported while handling the response carry this scene.
        sceneCode = scene;
        new CashdeskApi().addCardWithSource(context, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                // A body that contains error_code is treated as a network failure and leaves
                // bizOrderNo untouched.
                if (jo.has("error_code")) {
                    ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_error));
                } else {
                    UrlParamsResponse response = new UrlParamsResponse(jo);
                    // Cleared first, so a response without an order number in its URL params
                    // leaves no stale value for later polling.
                    bizOrderNo = null;
                    if (TextUtils.equals(response.code, "CD0000")) {
                        BalanceInfo info = response.bindCardInfo;
                        // If bind-card info or sign info is missing, a parameter-error toast is
                        // shown instead of navigating.
                        if (info != null && info.signInfo != null) {
                            HashMap<String, String> ulParams = response.urlParamMap;
                            if (ulParams != null) {
                                bizOrderNo = ulParams.get("bizOrderNo");
                            }
                            // The union-pass flag is reported as a string before the branch that
                            // uses it.
                            String needUnionPass = String.valueOf(response.bindCardInfo.signInfo.needUnionPass);
                            HashMap<String, String> map = new HashMap<>();
                            map.put(NEED_UNION_PASS_KEY, needUnionPass);
                            reportWithdrawEvent(context, "wallet_bind_card_need_union_pass", map);
                            BalanceInfo balanceInfo = response.bindCardInfo;
                            SignInfo signInfo = balanceInfo.signInfo;
                            // When union pass is needed, the sign URL opens in a web page. If
                            // there is no URL, nothing opens.
                            if (signInfo.needUnionPass) {
                                String url = signInfo.signDetail != null ? signInfo.signDetail.signUrl : null;
                                if (!TextUtils.isEmpty(url)) {
                                    context.startActivity(H5Activity.createIntent(context, url, "", true,
                                            "tt_cj_pay_enter_from_bind_card"));
                                    if (context instanceof Activity) {
                                        CashierUtils.executeActivityAnimation((Activity) context);
                                    }
                                }
                            } else {
                                // The page transitions below need an Activity, so other context
                                // types open nothing here.
                                if (balanceInfo != null && context instanceof Activity) {
                                    sceneCode = scene;
                                    // Scene 1002 goes straight to the first bind step without
                                    // looking at the pay id state.
                                    if (sceneCode == 1002) {
                                        openBindCardFirstStep(context, response, true);
                                        CashierUtils.executeActivityAnimation((Activity) context);
                                    } else {
                                        HashMap<String, String> statusMap = new HashMap<>();
                                        statusMap.put(PAY_ID_STATE_KEY, String.valueOf(balanceInfo.payIdState));
                                        statusMap.put(AUTH_STATUS_KEY, balanceInfo.authStatus);
                                        statusMap.put(PWD_STATUS_KEY, balanceInfo.pwdStatus);
                                        reportWithdrawEvent(context, "wallet_bind_card_prefix_status", statusMap);
                                        int state = balanceInfo.payIdState;
                                        BalanceInfo.PayIdState payIdState;
                                        // Raw states 1 to 4 map to their enum constants, and any
                                        // other value becomes UNKNOWN.
                                        if (state == 1) {
                                            payIdState = BalanceInfo.PayIdState.PAY_ID_STATE_ONE;
                                        } else if (state == 2) {
                                            payIdState = BalanceInfo.PayIdState.PAY_ID_STATE_TWO;
                                        } else if (state == 3) {
                                            payIdState = BalanceInfo.PayIdState.PAY_ID_STATE_THREE;
                                        } else if (state == 4) {
                                            payIdState = BalanceInfo.PayIdState.PAY_ID_STATE_FOUR;
                                        } else {
                                            payIdState = BalanceInfo.PayIdState.PAY_ID_STATE_UNKNOWN;
                                        }
                                        // pick the next bind card page from the account's pay id state
                                        switch (payIdState.ordinal()) {
                                            // These case labels test the enum constant's ordinal
                                            // position, not the raw state number.
                                            case 1:
                                                // If no mobile number is on file, the phone page
                                                // opens first with an empty number; otherwise the
                                                // flow goes to the first bind step.
                                                if (TextUtils.isEmpty(balanceInfo.mobile)) {
                                                    isBindFlow = true;
                                                    context.startActivity(BindPhoneActivity.newIntent(context, response, ""));
                                                } else {
                                                    openBindCardFirstStep(context, response, true);
                                                }
                                                CashierUtils.executeActivityAnimation((Activity) context);
                                                break;
                                            case 2:
                                                // The welcome-back page runs outside the bind flow,
                                                // so isBindFlow is cleared.
                                                isBindFlow = false;
                                                context.startActivity(BindCardWelcomeBackActivity.newIntent(context, response));
                                                CashierUtils.executeActivityAnimation((Activity) context);
                                                break;
                                            case 3:
                                                // Only a negative password status goes to the first
                                                // bind step. A positive status, or any other status,
                                                // opens the password component with execute type 8.
                                                if (balanceInfo.getPwdStatusType() == BalanceInfo.PwdStatus.PWD_STATUS_POSITIVE) {
                                                    openPasswordComponent(context, response, 8);
                                                } else if (balanceInfo.getPwdStatusType() == BalanceInfo.PwdStatus.PWD_STATUS_NEGATIVE) {
                                                    openBindCardFirstStep(context, response, true);
                                                } else {
                                                    openPasswordComponent(context, response, 8);
                                                }
                                                CashierUtils.executeActivityAnimation((Activity) context);
                                                break;
                                            case 4:
                                                isBindFlow = true;
                                                // Opens the phone page and passes it the account's
                                                // mobile number.
                                                context.startActivity(BindPhoneActivity.newIntent(context, response, balanceInfo.mobile));
                                                CashierUtils.executeActivityAnimation((Activity) context);
                                                break;
                                            // Ordinals outside 1 to 4 open no page.
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        } else {
                            ViewUtils.showToast(context, context.getString(R.string.tt_cj_pay_params_error));
                        }
                    } else if (ApiResponse.isBindCardError(response.code)) {
                        context.startActivity(WithdrawLimitFlowActivity.createIntent(context));
                        if (context instanceof Activity) {
                            CashierUtils.executeActivityAnimation((Activity) context);
                        }
                    } else {
                        // Shows the server message, or the network-error text when the message is
                        // empty.
                        ViewUtils.showToast(context,
                                !TextUtils.isEmpty(response.msg) ? response.msg : context.getString(R.string.tt_cj_pay_network_error));
                    }
                }
                // Runs after every branch above, including the ones that only show a toast.
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(JSONObject error) {
                // A transport error shows the network-error toast and still completes the
                // callback.
                ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_error));
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Clears isBindFlow, then starts the password component with the execute type and the response
     * as extras.
     */
    public static void openPasswordComponent(Context context, UrlParamsResponse params, int executeType) {
        isBindFlow = false;
        Intent intent = new Intent(context, PasswordComponentActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType);
        intent.putExtra("TTCJPayKeyULParamsDataParams", params);
        context.startActivity(intent);
    }

    /**
     * Stores bindFlow in isBindFlow before starting the first bind step.
     */
    public static void openBindCardFirstStep(Context context, UrlParamsResponse params, boolean bindFlow) {
        isBindFlow = bindFlow;
        context.startActivity(BindCardFirstStepActivity.newIntent(context, params));
    }

    /**
     * Creates a fresh enabled CashdeskApi and runs a QueryTimeoutRunnable on the UI thread, which
     * polls the channel query with a 10-second timeout. context must be an Activity, or the cast
     * throws ClassCastException. ticket is passed through to dispatchScene as the bank card uid.
     */
    public static void runQueryOnUiThread(Context context, boolean isBind, int scene, String ticket, boolean flag, SuccessCallback callback) {
        CashdeskApi api = new CashdeskApi();
        // enabled lets the poll loop continue. Success or timeout clears it, which stops
        // re-querying.
        api.enabled = true;
        ((Activity) context).runOnUiThread(new QueryTimeoutRunnable(api, isBind, context, scene, ticket, flag, callback));
    }

    /**
     * Opens the page for the scene code. 1000 opens the bank card page with the card uid. 1001
     * opens withdraw. 1002 opens forgot password. 1003 sends a withdraw-create request or finishes
     * the context. 1005 posts a new-card request or opens the checkout counter. Other codes, and a
     * null context, do nothing.
     */
    public static void dispatchScene(Context context, int scene, String bankCardUid, boolean needPayResult, boolean payWithNewCard, String checkoutCode) {
        if (context == null) {
            return;
        }
        switch (scene) {
            case 1000: {
                Intent intent = new Intent(context, BankCardActivity.class);
                intent.putExtra("TTCJPayKeyBankCardUidParams", bankCardUid);
                context.startActivity(intent);
                break;
            }
            case 1001:
                context.startActivity(WithdrawActivity.createIntent(context, true));
                break;
            case 1002:
                Intent forgetIntent = new Intent(context, ForgotPasswordActivity.class);
                context.startActivity(forgetIntent);
                break;
            case 1003:
                if (needPayResult) {
                    // Saved so PayResultHandler can reach this context when the withdraw-create
                    // response comes back.
                    contextRef = new WeakReference<>(context);
                    CashierUtils.createWithdrawCreateRequest(new PayResultHandler());
                    break;
                }
                // When no pay result is wanted, scene 1003 calls finishDelayed with zero delay.
                CashierUtils.finishDelayed(context, 0L);
                break;
            case 1005:
                // payWithNewCard chooses between posting a new-card request and opening the
                // checkout counter with checkoutCode.
                if (payWithNewCard) {
                    requestNewCard(context);
                    break;
                }
                openCheckoutCounter(context, checkoutCode);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the same poll-or-dispatch choice as finishBindCardForPay. bankCardUid travels through
     * polling as the ticket, payWithNewCard is always false, and the direct path passes
     * needPayResult through as given.
     */
    public static void finishBindCard(Context context, boolean needQuery, int scene, String bankCardUid, boolean needPayResult, SuccessCallback callback) {
        if (needQuery && !TextUtils.isEmpty(bizOrderNo)) {
            runQueryOnUiThread(context, false, scene, bankCardUid, false, callback);
        } else {
            dispatchScene(context, scene, bankCardUid, needPayResult, false, "");
        }
    }

    /**
     * Sends one channel query for bizOrderNo. While api.enabled stays true, every answer not coded
     * CD0000 triggers another query, so queries chain back to back until success, timeout or a
     * disabled api. On success it either runs the callback and dispatches the scene with
     * needPayResult true, or, for bind flows, sends the withdraw query-data broadcast. It then
     * stops the timer and the api.
     */
    public static void pollBindCardQuery(final Context context, final CashdeskApi api, final CountDownTimer timer, final boolean isBind,
                                         final SuccessCallback callback, final int scene, final String ticket, final boolean flag) {
        JsonCallback pollCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (TextUtils.equals(new ApiResponse(jo).code, "CD0000")) {
                    if (!isBind) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // The callback runs before dispatch, so the caller hears of success before
                        // the next page starts.
                        dispatchScene(context, scene, ticket, true, flag, "");
                    } else {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
                    }
                    // Cancelling the timer keeps the timeout path from dispatching a second time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    api.cancelAll();
                    api.enabled = false;
                } else {
                    // After a timeout, enabled is false, so a late failed answer ends the loop.
                    if (api.enabled) {
                        pollBindCardQuery(context, api, timer, isBind, callback, scene, ticket, flag);
                    }
                }
            }

            // An error ends the chain, and only the timer can then finish the flow.
            @Override
            public void onError(JSONObject error) {
            }
        };
        // With no order number, nothing is sent and only the timeout can fire.
        if (!TextUtils.isEmpty(bizOrderNo) && api != null) {
            api.queryChannels(context, bizOrderNo, pollCallback);
        }
    }


    /**
     * Notified when polling ends in a successful query, or at timeout for non-bind flows.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /** Hands a bind-card or withdraw event to the host, with the scene it happens in as "source". */
    public static void reportWithdrawEvent(Context context, String event, Map<String, String> params) {
        String source;
        // Each known scene maps to a fixed source label. Scenes 1001 and 1003 pick one of two
        // labels depending on whether the activate-card page is alive. Unknown scenes send no
        // source.
        switch (BindCardRouter.sceneCode) {
            case 1000:
                source = "\u5355\u72ec\u7ed1\u5361";
                break;
            case 1001:
            case 1003:
                if (BindCardActivateCardActivity.isAlive) {
                    source = "\u63d0\u73b0\u6fc0\u6d3b";
                    break;
                }
                source = "\u63d0\u73b0\u7ed1\u5361";
                break;
            case 1002:
                source = "\u91cd\u7f6e\u5bc6\u7801";
                break;
            case 1005:
                source = "\u652f\u4ed8\u6536\u94f6\u53f0\u7b7e\u7ea6\u5e76\u652f\u4ed8";
                break;
            default:
                source = "";
                break;
        }
        // The common parameter map is cast to HashMap. Caller params are then copied over it and
        // overwrite any shared keys.
        HashMap<String, String> eventParams = (HashMap<String, String>) CashierUtils.buildCommonParams(context, "");
        if (params != null && eventParams != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        // An empty source label is left out rather than sent.
        if (eventParams != null && !TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        // Events are dropped when no observer is registered.
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent(event, eventParams);
        }
    }
}
