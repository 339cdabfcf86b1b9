/*
 * Keeps the state of one cashier payment flow in a lazily created, process-wide singleton and
 * drives that flow from host setup to the delivered result. The host calls init and the chainable
 * setters for ids, headers, cookies and params, then starts a screen with openCheckoutCounter,
 * openH5Cashdesk or executeAggregatePayment, each of which first sends configuration events
 * through reportConfig. requestTradeCreate and requestPreCashdesk post JSON requests through
 * HttpClient. Their replies are parsed into CashDeskInfo: either the static cashdeskInfo that
 * later screens read, or the static cashdeskCache keyed by merchant and app. Outcomes return as a
 * TTCJPayResult that setResultCode fills and callbackResult hands to the observer, while local
 * broadcasts tell open screens about login status and finished trade creation. reset cancels
 * pending requests and restores defaults for the next flow.
 */
package app.cashier;

import app.pay.request.AggregateInfo;
import app.pay.request.BankCardInfo;
import app.pay.request.CashDeskInfo;
import app.pay.request.CreatePayRequest;
import app.pay.request.ExtsInfo;
import app.pay.request.RiskInfo;
import app.pay.request.StatusInfo;

import app.pay.callback.CancelListener;
import app.pay.callback.ResultCallback;
import app.pay.callback.StatusListener;

import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;

import app.service.CjPayServiceManager;

import app.ui.h5.CookieManagerHelper;

import cashier.flow.BitmapCache;
import cashier.flow.CashierUtils;
import cashier.flow.OrientationController;
import cashier.flow.ViewUtils;

import app.pay.common.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;
import android.view.OrientationEventListener;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeInterface;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Several methods read observer, params and trackParams through getInstance() rather than this.
 * Called on another instance, those paths still act on the singleton's values.
 */
public class CashierSdk {
    /**
     * Host cookies set by setCookies; a null argument there leaves the old map in place, and only
     * reset clears it. reportConfig copies the entries into the cookie event.
     */
    public Map<String, String> cookies;
    /**
     * Application context taken in init, so it outlives individual screens. It is the fallback in
     * getContext, and handleCreateResponse, notifyLoginStatus and getStatusBarParams do nothing
     * useful while it is null.
     */
    public Context appContext;
    public TTCJPayRealNameAuthCallback realNameCallback;
    /**
     * Tracking map from setTrackParams; null arguments are ignored there and reset clears it.
     */
    public Map<String, String> trackParams;
    public boolean isNeedLoading = true;
    public String prefix = "";
    public boolean isShowResult = true;
    public volatile boolean isAsyncDone = false;
    /**
     * Receives pay results, events and monitor metrics; with no observer, callbackResult, onEvent,
     * onMonitor and reportCookiesSet drop their output without error.
     */
    public TTCJPayObserver observer;
    /**
     * Held weakly so this reference does not keep the activity from being garbage-collected;
     * getContext falls back to appContext once it is cleared.
     */
    public WeakReference<Context> activityRef;
    public TTCJPayOpenSchemeInterface schemeInterface;
    /**
     * Handle of the latest trade-create request, kept so reset can cancel it; a new
     * requestTradeCreate overwrites it without cancelling the previous one.
     */
    public Cancelable tradeCreateCall;
    /**
     * Start of the trade-create timing in milliseconds; reportCreateTime sets it back to -1, the
     * same value it holds before any request.
     */
    public long createStartTime = -1L;
    public String aid;
    public String deviceId;
    public String deviceToken;
    /**
     * Read by updateBaseUrl: 0 selects the test host, 2 the staging host, and 1 (the default) or
     * any other value the production host.
     */
    public int environment = 1;
    public boolean isAggregated = false;
    public Map<String, Integer> statusCodeMap;
    public String merchantCode;
    /**
     * reset checks whether this was 2 before restoring 3, and only in that case tears down the
     * orientation controller.
     */
    public int payMode = 3;
    public String sessionId;
    public int pendingState;
    public volatile boolean isForeground;
    /**
     * Result handed to the observer by callbackResult; setResultCode and setCallBackInfo create
     * and fill it lazily, and callbackResult nulls it afterwards unless keepResult is set.
     */
    public volatile TTCJPayResult result;
    /**
     * Map returned by getCommonParams; when the host supplied it with setHeaders, the default keys
     * are added into that same map object.
     */
    public Map<String, String> headers;
    /**
     * Trade-create parameters; openCheckoutCounter refuses to start without them, and setParams
     * may send them at once.
     */
    public Map<String, String> params;
    public boolean keepResult = false;
    /**
     * True only after executeAggregatePayment passes its checks; openH5Cashdesk and
     * openCheckoutCounter set it false. setParams uses it to decide whether new params trigger a
     * trade-create request immediately.
     */
    public volatile boolean isPaying = false;
    public String token;
    /**
     * When set, a successful trade-create reply also broadcasts the card-update action with the
     * silent-switch extra.
     */
    public boolean isSwitchSilently = false;
    public volatile boolean isWaitingResult = false;
    /**
     * Set by handleCreateResponse whenever the server returned a response object, whether its code
     * was a success or not.
     */
    public volatile boolean hasLoggedIn = false;
    public volatile boolean isCanceled = false;
    public String locale = "cn";
    public boolean isDebug = false;

    /** Pay by bank card alone: the balance is not offered together with the cards. */
    public boolean bankCardOnly = false;
    /** Only the third-party channels (WeChat, Alipay) are offered; set by the host. */
    public boolean thirdPartyOnly = false;
    /** The bound card the host asks the counter to pay with (its bank card id). */
    public String preferredCardId;
    /**
     * Server base URL; it follows environment only when updateBaseUrl runs, and reset writes the
     * production host back directly.
     */
    public String baseUrl = "https://pay.example";
    /**
     * Shorter screen side as measured in init; reset sets it to 0.
     */
    public int minScreenSide;
    /**
     * Handle of the latest pre-cashdesk request, kept so reset can cancel it.
     */
    public Cancelable preCashdeskCall;
    /**
     * Taken just before the trade-create request is sent; reportCreateResult measures both
     * loading_time and the monitor duration from it.
     */
    public long requestStartTime;
    public int lastState;
    public String extraInfo;
    /**
     * Cash desk of the current flow, shared statically: set from a successful trade-create reply
     * or built by executeAggregatePayment, and cleared by reset.
     */
    public static CashDeskInfo cashdeskInfo;
    /**
     * Pre-cashdesk results keyed by StringUtils.buildKey(merchantId, appId); created lazily and
     * not cleared by reset.
     */
    public static HashMap<String, CashDeskInfo> cashdeskCache;
    public static CashDeskInfo pendingCashdesk;
    public static BankCardInfo payCache;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile CashierSdk instance;
    public String uid;
    public String orderNo;

    public boolean isPaying() {
        return this.isPaying;
    }

    /**
     * Parses the trade-create reply on the main looper, because the handling shows a toast and
     * sends broadcasts. There are three shapes: an error_code key ends the flow with 109 after a
     * network-error toast; a response object is judged by its code; and a missing response key, or
     * a response that is not an object, ends the flow with 105. Each failure path clears the
     * session through CashierUtils before delivering its result.
     */
    public void handleCreateResponse(final JSONObject json) {
        final Context context = this.appContext;
        // Without appContext no toast, broadcast or session clearing can run, so the reply is
        // dropped and no result is delivered to the observer.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Transport-level failure: timing is reported as failed, and the toast style comes
                // from the current cash desk, or is -1 when none is loaded yet.
                if (json.has("error_code")) {
                    CashierSdk.this.reportCreateTime("0");
                    CashierSdk.this.reportCreateResult(false, null, json.optString("log_id"));
                    ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_error), CashierSdk.cashdeskInfo == null ? -1 : CashierSdk.cashdeskInfo.confirmInfo.showStyle);
                    CashierUtils.clearSession(context);
                    CashierSdk.getInstance().setResultCode(109).callbackResult();
                } else if (json.has("response")) {
                    JSONObject responseJson = json.optJSONObject("response");
                    if (responseJson != null) {
                        String code = responseJson.optString("code");
                        // The result event is sent before the code is judged, so a non-success
                        // code is still logged with is_success true; it records only that a reply
                        // arrived.
                        CashierSdk.this.reportCreateResult(true, code, json.optString("log_id"));
                        // Any code other than CD0000 ends the flow through
                        // StringUtils.notifyResult: CD0001 gives 108, and every other code gives
                        // 105 (for example, CD0002 gives 105).
                        if (!"CD0000".equals(code)) {
                            CashierSdk.this.reportCreateTime("0");
                            CashierUtils.clearSession(context);
                            if ("CD0001".equals(code)) {
                                StringUtils.notifyResult(108);
                            } else {
                                StringUtils.notifyResult(105);
                            }
                        } else {
                            // Replaces the shared cash desk, so screens reacting to the done
                            // broadcast read the new trade.
                            CashierSdk.cashdeskInfo = CashierUtils.parseCashDesk(responseJson);
                            if (CashierSdk.this.isSwitchSilently) {
                                Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action");
                                intent.putExtra("tt_cj_pay_is_switch_silently", true);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                            CashierSdk.this.reportCreateTime("1");
                        }
                        // Reached for success and for business failure alike; the done broadcast
                        // carries no outcome extra.
                        CashierSdk.getInstance().hasLoggedIn = true;
                        Intent doneIntent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(doneIntent);
                        return;
                    }
                    // Reached when the response key exists but its value is not a JSON object.
                    CashierSdk.this.reportCreateTime("0");
                    CashierSdk.this.reportCreateResult(false, null, json.optString("log_id"));
                    CashierUtils.clearSession(context);
                    CashierSdk.getInstance().setResultCode(105).callbackResult();
                } else {
                    CashierSdk.this.reportCreateTime("0");
                    CashierSdk.this.reportCreateResult(false, null, json.optString("log_id"));
                    CashierUtils.clearSession(context);
                    CashierSdk.getInstance().setResultCode(105).callbackResult();
                }
            }
        });
    }

    /**
     * Opens a web page in H5Activity after making sure the URL carries fullpage and device_info
     * query parameters, then optionally closes the calling activity. With a null context or no
     * network connection, nothing happens.
     */
    public void openH5Page(Context context, String url, int fullPage, boolean closeCurrent, int processType) {
        if (context == null) {
            return;
        }
        if (ViewUtils.isNetworkConnected(context)) {
            // url must not be null, because the StringBuilder constructor throws on null before
            // the emptiness check; an empty url is passed through unchanged.
            StringBuilder sb = new StringBuilder(url);
            boolean isPaymentProcess = false;
            if (!TextUtils.isEmpty(url)) {
                Set<String> queryParameterNames = Uri.parse(url).getQueryParameterNames();
                if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                    if (!queryParameterNames.contains("fullpage")) {
                        sb.append(!url.contains("?") ? "?fullpage=" : "&fullpage=");
                        sb.append(fullPage);
                    }
                    if (!queryParameterNames.contains("device_info")) {
                        sb.append("&device_info=");
                        sb.append(getStatusBarParams(fullPage));
                    }
                } else {
                    sb = buildFullPageUrl(url, fullPage);
                }
            }
            // processType 1 marks the page as part of a payment; every other value passes false.
            if (processType == 1) {
                isPaymentProcess = true;
            }
            context.startActivity(H5Activity.a(context, sb.toString(), null, true, false, "0", "#ffffff",
                    "#000000", "", true, fullPage, Boolean.valueOf(false), null, false, isPaymentProcess));
            // Closing applies only to an Activity context: fullPage 1 finishes plainly, 0 and 2
            // finish with the exit animation, and any other value leaves the activity open.
            if (closeCurrent && (context instanceof Activity)) {
                if (fullPage != 0) {
                    if (fullPage == 1) {
                        CashierUtils.finishActivity((Activity) context);
                        return;
                    }
                    if (fullPage != 2) {
                        return;
                    }
                }
                CashierUtils.finishWithAnimation((Activity) context);
            }
        }
    }

    /**
     * Reports the trade-create outcome twice: as an event carrying loading_time, code and log_id,
     * and as a monitor metric. The encodings differ: the event sends "true" or "false", while the
     * monitor sends "0" for success and "1" for failure.
     */
    public void reportCreateResult(boolean isSuccess, String code, String logId) {
        // The returned map is cast to HashMap, so a different Map type from buildCommonParams
        // would throw ClassCastException.
        HashMap<String, String> eventParams = (HashMap<String, String>) CashierUtils.buildCommonParams(this.appContext, "");
        eventParams.put("is_success", String.valueOf(isSuccess));
        eventParams.put("loading_time", String.valueOf((System.currentTimeMillis() - this.requestStartTime)));
        eventParams.put("code", code);
        eventParams.put("log_id", logId);
        getInstance().onEvent("wallet_cashier_trade_create", eventParams);
        // Read separately from loading_time, so the two reported durations can differ by the
        // milliseconds between the calls.
        long duration = System.currentTimeMillis() - this.requestStartTime;
        // Failures while building or sending the monitor JSON are swallowed, so they cannot
        // interrupt the reply handling that called this.
        try {
            JSONObject json = new JSONObject();
            json.put("is_success", isSuccess ? "0" : "1");
            json.put("time", duration);
            getInstance().onMonitor("wallet_rd_trade_create_time", 0, json);
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the pre-cashdesk configuration for a merchant and user. Both success and error
     * replies go to handlePreCashdeskResponse, which either parses them for display or caches
     * them, depending on cacheResult. No request is sent when appId, merchantId or uid is empty,
     * or when no context is available.
     */
    public final void requestPreCashdesk(final String appId, final String merchantId, final String uid, String defaultPayType, String extraParams, final boolean cacheResult) {
        String bizContent = null;
        Context context = getContext();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(uid) || context == null) {
            return;
        }
        RiskInfo riskInfo = CashierUtils.getRiskInfo(context, true);
        ExtsInfo extsInfo = null;
        // Extra params are wrapped only when present; otherwise the params key is left out of the
        // request.
        if (!TextUtils.isEmpty(extraParams)) {
            extsInfo = new ExtsInfo();
            extsInfo.exts = extraParams;
        }
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CashierSdk.this.handlePreCashdeskResponse(appId, merchantId, cacheResult, json);
            }

            @Override
            public void onError(JSONObject json) {
                CashierSdk.this.handlePreCashdeskResponse(appId, merchantId, cacheResult, json);
            }
        };
        String url = CashierUtils.getServerUrl(false);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("method", "cashdesk.sdk.pay.precashdesk");
            if (merchantId != null) {
                requestJson.put("merchant_id", merchantId);
            }
            if (uid != null) {
                requestJson.put("uid", uid);
            }
            requestJson.put("version", "1.0");
            if (riskInfo != null) {
                requestJson.put("risk_info", riskInfo.toJson());
            }
            if (defaultPayType != null) {
                requestJson.put("first_default_paytype", defaultPayType);
            }
            if (extsInfo != null) {
                requestJson.put("params", extsInfo.toJson());
            }
            // If building the JSON throws, bizContent stays null and the request is still sent
            // with that value.
            bizContent = requestJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored so reset can cancel the request.
        this.preCashdeskCall = HttpClient.request(url, CashierUtils.buildRequestParams("tp.cashdesk.pre_cashdesk", bizContent, appId), CashierUtils.buildHeaders(url, "tp.cashdesk.pre_cashdesk"), jsonCallback);
    }

    /**
     * Routes a pre-cashdesk reply. Without caching, the raw JSON is parsed on the main looper by
     * PayInfoParseTask, whatever its code. With caching, only a reply whose response code is
     * CD0000 becomes a CashDeskInfo in cashdeskCache; other replies leave any earlier entry
     * untouched.
     */
    public void handlePreCashdeskResponse(String appId, String merchantId, boolean cacheResult, JSONObject json) {
        if (!cacheResult) {
            if (getContext() != null) {
                new Handler(Looper.getMainLooper()).post(new PayInfoParseTask(this, json, appId, merchantId));
            }
        } else if (json != null && json.has("response")) {
            JSONObject responseJson = json.optJSONObject("response");
            if (responseJson != null && !responseJson.optString("code").equals("") && "CD0000".equals(responseJson.optString("code"))) {
                if (cashdeskCache == null) {
                    cashdeskCache = new HashMap<>();
                }
                HashMap<String, CashDeskInfo> hashMap = cashdeskCache;
                // A later successful reply for the same merchant and app replaces the earlier
                // entry under this key.
                String key = StringUtils.buildKey(merchantId, appId);
                CashDeskInfo cashDeskInfo = new CashDeskInfo();
                // The reply's code and msg are stored in cashdeskNo and tradeNo unchanged.
                cashDeskInfo.cashdeskNo = responseJson.optString("code");
                cashDeskInfo.tradeNo = responseJson.optString("msg");
                JSONObject payTypeInfo = responseJson.optJSONObject("paytype_info");
                JSONObject showConf = responseJson.optJSONObject("cashdesk_show_conf");
                if (payTypeInfo != null) {
                    JSONObject aliPay = payTypeInfo.optJSONObject("ali_pay");
                    JSONObject wxPay = payTypeInfo.optJSONObject("wx_pay");
                    if (aliPay != null) {
                        cashDeskInfo.payChannelInfo.aliPayInfo.account = aliPay.optString("account");
                        cashDeskInfo.payChannelInfo.aliPayInfo.accountName = aliPay.optString("account_name");
                        cashDeskInfo.payChannelInfo.aliPayInfo.mark = aliPay.optString("mark");
                        cashDeskInfo.payChannelInfo.aliPayInfo.msg = aliPay.optString("msg");
                        cashDeskInfo.payChannelInfo.aliPayInfo.status = aliPay.optString("status");
                        cashDeskInfo.payChannelInfo.aliPayInfo.subTitle = aliPay.optString("sub_title");
                        cashDeskInfo.payChannelInfo.aliPayInfo.title = aliPay.optString("title");
                        cashDeskInfo.payChannelInfo.aliPayInfo.iconUrl = aliPay.optString("icon_url");
                        cashDeskInfo.payChannelInfo.aliPayInfo.needPwd = aliPay.optString("need_pwd");
                    }
                    if (wxPay != null) {
                        cashDeskInfo.payChannelInfo.wxPayInfo.mark = wxPay.optString("mark");
                        cashDeskInfo.payChannelInfo.wxPayInfo.msg = wxPay.optString("msg");
                        cashDeskInfo.payChannelInfo.wxPayInfo.status = wxPay.optString("status");
                        cashDeskInfo.payChannelInfo.wxPayInfo.subTitle = wxPay.optString("sub_title");
                        cashDeskInfo.payChannelInfo.wxPayInfo.title = wxPay.optString("title");
                        cashDeskInfo.payChannelInfo.wxPayInfo.iconUrl = wxPay.optString("icon_url");
                        cashDeskInfo.payChannelInfo.wxPayInfo.needPwd = wxPay.optString("need_pwd");
                    }
                    cashDeskInfo.payChannelInfo.defaultPayChannel = payTypeInfo.optString("default_pay_channel");
                    JSONArray payChannels = payTypeInfo.optJSONArray("pay_channels");
                    if (payChannels != null) {
                        // Channel names are kept in reply order, each matched against four known
                        // strings. Any other name leaves channelType at -1 and is dropped, e.g.
                        // ["wx","card","balance"] yields ["wx","balance"].
                        for (int i = 0; i < payChannels.length(); i++) {
                            String channel = payChannels.optString(i);
                            int channelType = -1;
                            // The hash comparison only narrows the candidates. Each constant is
                            // followed by an equals check against its literal, so an unknown
                            // string with a matching hash is still rejected.
                            int hashCode = channel.hashCode();
                            if (hashCode != -1414960566) {
                                if (hashCode != -1066391653) {
                                    if (hashCode != -339185956) {
                                        if (hashCode == 3809 && channel.equals("wx")) {
                                            channelType = 0;
                                        }
                                    } else if (channel.equals("balance")) {
                                        channelType = 2;
                                    }
                                } else if (channel.equals("quickpay")) {
                                    channelType = 3;
                                }
                            } else if (channel.equals("alipay")) {
                                channelType = 1;
                            }
                            if (channelType != 0) {
                                if (channelType != 1) {
                                    if (channelType != 2) {
                                        if (channelType == 3) {
                                            cashDeskInfo.payChannelInfo.payChannels.add("quickpay");
                                        }
                                    } else {
                                        cashDeskInfo.payChannelInfo.payChannels.add("balance");
                                    }
                                } else {
                                    cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                                }
                            } else {
                                cashDeskInfo.payChannelInfo.payChannels.add("wx");
                            }
                        }
                    }
                    cashDeskInfo.payChannelInfo.showChannelNum = payTypeInfo.optInt("show_channel_num");
                }
                if (showConf != null) {
                    cashDeskInfo.confirmInfo.confirmBtnDesc = showConf.optString("confirm_btn_desc");
                    cashDeskInfo.confirmInfo.whetherShowLeftTime = showConf.optBoolean("whether_show_left_time");
                    cashDeskInfo.confirmInfo.leftTime = showConf.optLong("left_time");
                    cashDeskInfo.confirmInfo.showStyle = showConf.optInt("show_style");
                    // theme is a JSON string nested inside the show config, so it needs its own
                    // parse. If that parse fails, the theme fields keep the values the new
                    // CashDeskInfo started with, while the other confirm fields stay set.
                    String theme = showConf.optString("theme");
                    if (!TextUtils.isEmpty(theme)) {
                        try {
                            JSONObject themeJson = new JSONObject(theme);
                            cashDeskInfo.confirmInfo.theme.buttonColor = themeJson.optString("button_color");
                            cashDeskInfo.confirmInfo.theme.fontColor = themeJson.optString("font_color");
                            cashDeskInfo.confirmInfo.theme.buttonShape = themeJson.optString("button_shape");
                            cashDeskInfo.confirmInfo.theme.amountColor = themeJson.optString("amount_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMsgColor = themeJson.optString("pay_type_msg_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkStyle = themeJson.optString("pay_type_mark_style");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkColor = themeJson.optString("pay_type_mark_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkShape = themeJson.optString("pay_type_mark_shape");
                            cashDeskInfo.confirmInfo.theme.tradeNameColor = themeJson.optString("trade_name_color");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                hashMap.put(key, cashDeskInfo);
            }
        }
    }

    /**
     * Behaves as openH5Cashdesk with no toolbar text colour, which then defaults to "#000000".
     */
    public void openCashdesk(String url, String statusBarColor, String fullPage, String toolbarBgColor) {
        openH5Cashdesk(url, statusBarColor, fullPage, toolbarBgColor, null);
    }

    /**
     * Opens the cashier web page in H5Activity and then finishes the calling activity. A missing
     * context or an empty url ends the flow at once with result 107.
     */
    public void openH5Cashdesk(String url, String statusBarColor, String fullPage, String toolbarBgColor, String toolbarTextColor) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(url) || getCommonParams() == null) {
            setResultCode(107).callbackResult();
            return;
        }
        this.isPaying = false;
        reportConfig("openH5");
        if (TextUtils.isEmpty(toolbarBgColor)) {
            toolbarBgColor = "#ffffff";
        }
        if (TextUtils.isEmpty(toolbarTextColor)) {
            toolbarTextColor = "#000000";
        }
        // Only when fullPage is "0" is the status bar colour passed and the boolean flag true; any
        // other value, including null, passes an empty colour and false.
        context.startActivity(H5Activity.a(context, url, !"0".equals(fullPage) ? "" : statusBarColor, "0".equals(fullPage), fullPage,
                toolbarBgColor, toolbarTextColor));
        if (context instanceof Activity) {
            CashierUtils.finishActivity((Activity) context);
        }
    }

    /**
     * Delegates to the registered auth service; when none is registered, the call does nothing and
     * the callback is never invoked.
     */
    public void authAlipay(Activity activity, String authInfo, boolean showLoading, TTCJPayAlipayAuthCallback callback) {
        if (activity == null) {
            return;
        }
        if (CjPayServiceManager.getInstance().alipayAuthService != null) {
            CjPayServiceManager.getInstance().alipayAuthService.authAlipay(activity, authInfo, showLoading, callback);
        }
    }

    /**
     * Uses the singleton's observer, not this instance's; with none set, the event is dropped.
     * onMonitor below follows the same rule.
     */
    public void onEvent(String event, Map<String, String> eventParams) {
        if (getInstance().observer != null) {
            getInstance().observer.onEvent(event, eventParams);
        }
    }

    public void onMonitor(String service, int status, JSONObject extra) {
        if (getInstance().observer != null) {
            getInstance().observer.onMonitor(service, status, extra);
        }
    }

    /**
     * The literal tested is non-empty, so the result is "5.3.6"; reportCookiesSet prefixes it with
     * "CJPay-".
     */
    public static String getVersion() {
        return !TextUtils.isEmpty("5.3.6.5") ? "5.3.6" : "5.3.6.5";
    }

    /**
     * Double-checked locking: the first read avoids taking the lock once the instance exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static CashierSdk getInstance() {
        if (instance == null) {
            synchronized (CashierSdk.class) {
                if (instance == null) {
                    instance = new CashierSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Must run after environment changes, since nothing else here derives baseUrl from
     * environment.
     */
    public final void updateBaseUrl() {
        int environment = this.environment;
        if (environment != 0) {
            if (environment != 2) {
                this.baseUrl = "https://pay.example";
            } else {
                this.baseUrl = "https://pay-staging.example";
            }
        } else {
            this.baseUrl = "https://pay-test.example";
        }
    }

    /**
     * Sends the singleton's params to the trade-create endpoint; every reply, success or error,
     * goes to handleCreateResponse.
     */
    public void requestTradeCreate() {
        CreatePayRequest createPayRequest = new CreatePayRequest();
        createPayRequest.params = getInstance().params;
        String url = CashierUtils.getServerUrl(true, "/cd-trade-create");
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CashierSdk.this.handleCreateResponse(json);
            }

            @Override
            public void onError(JSONObject json) {
                CashierSdk.this.handleCreateResponse(json);
            }
        };
        // requestStartTime is taken before sending and createStartTime after the request call
        // returns; the first feeds reportCreateResult and the second reportCreateTime.
        this.requestStartTime = System.currentTimeMillis();
        this.tradeCreateCall = HttpClient.request(url, CashierUtils.buildRequestParams("tp.cashdesk.trade_create", createPayRequest.toJsonString(), (String) null), CashierUtils.buildHeaders(url, "tp.cashdesk.trade_create"), jsonCallback);
        this.createStartTime = System.currentTimeMillis();
    }

    /**
     * Hands the pending result to the observer, with code 104 when no result was set. For example,
     * calling this twice in a row without keepResult delivers the earlier code and then 104.
     */
    public void callbackResult() {
        if (this.result == null) {
            this.result = new TTCJPayResult();
            this.result.setCode(104);
        }
        TTCJPayObserver observer = this.observer;
        if (observer != null) {
            observer.onPayCallback(this.result);
        }
        // Clearing stops a code from one flow leaking into the next; with keepResult true, the
        // same object is delivered again on the next call.
        if (!this.keepResult) {
            this.result = null;
        }
    }

    /**
     * Prefers the context passed to init while it is still alive, then falls back to the
     * application context. Returns null only when appContext is null and the weak reference is
     * absent or cleared.
     */
    public Context getContext() {
        WeakReference<Context> weakReference = this.activityRef;
        if (weakReference == null) {
            return this.appContext;
        }
        Context context = weakReference.get();
        return context == null ? this.appContext : context;
    }

    /**
     * Returns the SDK to its defaults for the next flow: clears host settings and the shared cash
     * desk and card caches, cancels in-flight pre-cashdesk and trade-create requests, and empties
     * the bitmap cache. appContext, aid, deviceId, statusCodeMap and the static cashdeskCache are
     * left as they are.
     */
    public void reset() {
        this.observer = null;
        this.result = null;
        cashdeskInfo = null;
        this.params = null;
        this.cookies = null;
        this.locale = "cn";
        this.isDebug = false;
        this.environment = 1;
        this.baseUrl = "https://pay.example";
        this.headers = null;
        this.keepResult = false;
        this.isAggregated = false;
        this.merchantCode = null;
        // Captured before payMode is overwritten, because the orientation teardown below depends
        // on the old mode.
        int previousPayMode = this.payMode;
        this.payMode = 3;
        this.isPaying = false;
        this.isSwitchSilently = false;
        this.isWaitingResult = false;
        this.hasLoggedIn = false;
        this.isCanceled = false;
        this.pendingState = 0;
        this.lastState = 0;
        pendingCashdesk = null;
        payCache = null;
        Cancelable cancelable = this.preCashdeskCall;
        if (cancelable != null) {
            cancelable.cancel();
        }
        Cancelable cancelable2 = this.tradeCreateCall;
        if (cancelable2 != null) {
            cancelable2.cancel();
        }
        this.activityRef = null;
        this.minScreenSide = 0;
        LruCache<String, Bitmap> bitmapCache = BitmapCache.cache;
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
        // Only when the old mode was 2 is the controller's listener disabled and its state
        // returned to portrait, with no activity, mode or callback.
        if (previousPayMode == 2) {
            OrientationController controller = OrientationController.instance;
            if (controller != null) {
                OrientationEventListener listener = controller.orientationListener;
                if (listener != null) {
                    listener.disable();
                    controller.orientationListener = null;
                }
                controller.activityRef = null;
                controller.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                controller.orientationMode = 0;
                controller.callback = null;
            }
        }
        this.trackParams = null;
        this.isForeground = false;
        this.sessionId = null;
        this.isAsyncDone = false;
        this.deviceToken = null;
        this.uid = null;
        this.orderNo = null;
    }

    /**
     * Builds default device and app parameters, merges them into headers and returns headers, so
     * the result is never null. When appContext is null the defaults map is empty, and only
     * host-supplied entries appear.
     */
    public Map<String, String> getCommonParams() {
        Context context = getInstance().appContext;
        Map<String, String> map;
        if (context == null) {
            map = new HashMap<>();
        } else {
            String aid = getInstance().aid;
            String aidValue = aid == null ? "" : aid;
            String deviceId = getInstance().deviceId;
            String deviceIdValue = deviceId == null ? "" : deviceId;
            // The merchant_id entry is filled from deviceToken; an unset value becomes an empty
            // string, as with aid and device_id.
            String merchantId = getInstance().deviceToken;
            String merchantIdValue = merchantId != null ? merchantId : "";
            map = new HashMap<>();
            map.put("ip", ViewUtils.getIpAddress(context));
            map.put("app_name", ViewUtils.getAppName(context));
            map.put("platform", "3");
            map.put("device_id", deviceIdValue);
            map.put("device_type", Build.MODEL);
            map.put("device_platform", "android");
            map.put("version_code", String.valueOf(ViewUtils.getVersionCode(context)));
            map.put("aid", aidValue);
            map.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            map.put("openudid", ViewUtils.getOpenUdid(context));
            map.put("os_version", Build.VERSION.RELEASE);
            map.put("ac", ViewUtils.getAccessType(context));
            map.put("brand", Build.MANUFACTURER);
            map.put("merchant_id", merchantIdValue);
            // resolution is width, then "*", then height as ViewUtils reports them, e.g.
            // "1080*2340".
            map.put("resolution", ViewUtils.getScreenWidth(context) + "*" + ViewUtils.getScreenHeight(context));
        }
        // Entries already set by the host app win over the defaults.
        if (this.headers != null) {
            // When headers came from setHeaders, this writes into the host's own map; an
            // unmodifiable map there would throw UnsupportedOperationException.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!this.headers.containsKey(entry.getKey())) {
                    this.headers.put(entry.getKey(), entry.getValue());
                }
            }
        } else {
            // The first call without host headers keeps this map. Later calls only fill in missing
            // keys, so values such as ip or ac are not refreshed.
            this.headers = map;
        }
        return this.headers;
    }

    /**
     * Starts the native checkout activity for the params already set. A missing context or missing
     * params end the flow with result 112; without a registered payment service, nothing is shown
     * and no result is delivered.
     */
    public void openCheckoutCounter() {
        Context context = getContext();
        if (context == null || this.params == null || getCommonParams() == null) {
            setResultCode(112).callbackResult();
            return;
        }
        // Clearing the paying flag means a later setParams only stores params and does not fire a
        // trade-create request.
        this.isPaying = false;
        reportConfig("execute");
        if (CjPayServiceManager.getInstance().paymentService != null) {
            CjPayServiceManager.getInstance().paymentService.startTTCJPayCheckoutCounterActivity(context);
        }
    }

    /**
     * Null is ignored, so headers can only be cleared by reset; the map passed in is kept itself
     * and later filled in by getCommonParams.
     */
    public CashierSdk setHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers = headers;
        }
        return this;
    }

    /**
     * Empty or null values are ignored here and in the uid, device id and device token setters, so
     * none of them can clear a value once set.
     */
    public CashierSdk setAid(String aid) {
        if (!TextUtils.isEmpty(aid)) {
            this.aid = aid;
        }
        return this;
    }

    public CashierSdk setUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            this.uid = uid;
        }
        return this;
    }

    public CashierSdk setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
        return this;
    }

    public CashierSdk setDeviceToken(String deviceToken) {
        if (!TextUtils.isEmpty(deviceToken)) {
            this.deviceToken = deviceToken;
        }
        return this;
    }

    public CashierSdk setCodeMap(Map<String, Integer> codeMap) {
        if (codeMap != null) {
            this.statusCodeMap = codeMap;
        }
        return this;
    }

    /**
     * Creates the result on first use so a code can be set before callbackResult, and returns this
     * so the two calls chain.
     */
    public CashierSdk setResultCode(int code) {
        if (this.result == null) {
            this.result = new TTCJPayResult();
        }
        this.result.setCode(code);
        return this;
    }

    /**
     * Broadcasts the login status locally to the cashier web view; does nothing before init has
     * set appContext.
     */
    public void notifyLoginStatus(int status) {
        Context context = this.appContext;
        if (context != null) {
            Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action");
            intent.putExtra("tt_cj_pay_login_status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Reports the create duration with the given flag ("1" or "0" from handleCreateResponse), then
     * sets the start time back to -1.
     */
    public void reportCreateTime(String isSuccess) {
        long currentTimeMillis = System.currentTimeMillis();
        CashierUtils.reportDuration(getContext(), this.createStartTime, currentTimeMillis, isSuccess, "wallet_cashier_create_time");
        this.createStartTime = -1L;
    }

    /**
     * Keeps the application context for long-lived use and the passed context weakly for starting
     * screens, then records the shorter screen side and initialises services. A null context
     * changes nothing.
     */
    public CashierSdk init(Context context) {
        if (context == null) {
            return this;
        }
        this.appContext = context.getApplicationContext();
        this.activityRef = new WeakReference<>(context);
        // The shorter of height and width as ViewUtils reports them, e.g. 1080 for a 1080 by 2340
        // screen in either orientation.
        this.minScreenSide = ViewUtils.getScreenHeight(context) <= ViewUtils.getScreenWidth(context) ? ViewUtils.getScreenHeight(context) : ViewUtils.getScreenWidth(context);
        CjPayServiceManager.getInstance().initServices();
        return this;
    }

    /**
     * Attaches host data to the pending result; it stays there until callbackResult clears the
     * result.
     */
    public CashierSdk setCallBackInfo(Map<String, String> callBackInfo) {
        if (this.result == null) {
            this.result = new TTCJPayResult();
        }
        this.result.setCallBackInfo(callBackInfo);
        return this;
    }

    /**
     * Statuses 0 and 1 both re-sync cookies and forward the status to the web view. Status 2
     * clears the session and resets the SDK, but only once appContext is set. Any other value is
     * ignored.
     */
    public void handleSyncStatus(int status) {
        if (status == 0) {
            CashierUtils.syncCookies();
            notifyLoginStatus(status);
        } else if (status == 1) {
            CashierUtils.syncCookies();
            notifyLoginStatus(status);
        } else if (status == 2 && this.appContext != null) {
            CashierUtils.clearSession(this.appContext);
            reset();
        }
    }

    /**
     * Stores new params and, while an aggregate payment is under way, sends the trade-create
     * request at once. Null params leave the old ones in place; during a payment they instead
     * clear the session and end the flow with result 112.
     */
    public CashierSdk setParams(Map<String, String> params) {
        if (params != null) {
            this.params = params;
            if (isPaying()) {
                requestTradeCreate();
            }
        } else if (isPaying()) {
            CashierUtils.clearSession(this.appContext);
            if (getInstance() != null) {
                StringUtils.notifyResult(112);
            }
        }
        return this;
    }

    // URL-safe Base64 of a JSON object holding the status bar height in dp.
    public final String getStatusBarParams(int fullPage) {
        try {
            Context context = this.appContext;
            if (context != null) {
                JSONObject json = new JSONObject();
                // The helper's height divided by display density, e.g. 72 at density 3.0 gives 24.
                // The value is 0 when isForeground is true and fullPage is not 1.
                json.put("statusbar_height",
                        !this.isForeground || fullPage == 1 ? (int) (ViewUtils.getStatusBarHeight(context) / context.getResources().getDisplayMetrics().density) : 0);
                // With NO_WRAP no line breaks appear. encodeUrlSafe then makes the
                // value fit in a query string.
                return encodeUrlSafe(Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached without appContext or after an exception; callers append this empty value as
        // device_info as it is.
        return "";
    }

    /**
     * Stores the host's tracking map and flushes the cookie manager; null is ignored, so only
     * reset clears the map.
     */
    public CashierSdk setTrackParams(Map<String, String> trackParams) {
        if (trackParams != null) {
            this.trackParams = trackParams;
            List<String> pairs = new ArrayList<>();
            if (getInstance().trackParams != null) {
                for (Map.Entry<String, String> entry : getInstance().trackParams.entrySet()) {
                    pairs.add(entry.getKey() + "=" + entry.getValue());
                }
            }
            CookieManagerHelper.getInstance().flushCookies();
        }
        return this;
    }

    /**
     * Reports the cookie string as an event before storing anything. Null reports an empty value
     * and keeps the previous cookies; a non-null map replaces the old one and is synced at once.
     */
    public CashierSdk setCookies(Map<String, String> cookies) {
        if (cookies == null) {
            reportCookiesSet("");
        } else {
            int i = 0;
            String cookieString = "";
            // Entries are joined in the map's iteration order. The counter spots the last entry,
            // which is appended without the ";" separator passed for every other entry.
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                i++;
                if (i == cookies.size()) {
                    cookieString = StringUtils.newBuilder(cookieString).append(entry.getKey()).append("=").append(entry.getValue()).toString();
                } else {
                    cookieString = StringUtils.joinValue(StringUtils.newBuilder(cookieString).append(entry.getKey()).append("="), entry.getValue(), ";");
                }
            }
            reportCookiesSet(cookieString);
        }
        if (cookies != null) {
            this.cookies = cookies;
            CashierUtils.syncCookies();
        }
        return this;
    }

    /**
     * Builds the cookie-setting event. source is added only while the context from init is still
     * alive, and null or empty cookie text is sent as "".
     */
    public final void reportCookiesSet(String cookieString) {
        HashMap<String, String> map = new HashMap<>();
        WeakReference<Context> weakReference = this.activityRef;
        if (weakReference != null) {
            Context context = weakReference.get();
            if (context != null) {
                map.put("source", ViewUtils.getAppName(context));
            }
        }
        if (System.currentTimeMillis() > 0L) {
            map.put("cookies_set_time", String.valueOf(System.currentTimeMillis()));
        }
        map.put("version", StringUtils.newBuilder("CJPay-").append(getVersion()).toString());
        map.put("device_info", Build.MODEL);
        map.put("os_type", "Android");
        if (TextUtils.isEmpty(cookieString)) {
            cookieString = "";
        }
        map.put("cookies_set_value", cookieString);
        map.put("params_for_special", "caijing_pay_casher");
        if (getInstance().observer != null) {
            getInstance().observer.onEvent("pay_cookies_set", map);
        }
    }

    /**
     * Turns standard Base64 into a URL-safe form: '+' becomes '-', '/' becomes '_' and padding is
     * dropped, e.g. "ab+/c==" becomes "ab-_c". Null and empty strings come back unchanged.
     */
    public String encodeUrlSafe(String str) {
        return !TextUtils.isEmpty(str) ? str.replace('+', '-').replace('/', '_').replaceAll("=", "") : str;
    }

    /**
     * Sends three configuration events on the same common-parameter base: the cookies; app info
     * with aid, did and the calling method name; and risk info with the common parameters. Calling
     * getCommonParams here also creates or fills headers.
     */
    public void reportConfig(String method) {
        HashMap<String, String> cache = (HashMap<String, String>) CashierUtils.buildCommonParams(this.appContext, "");
        // Separate copies keep the additions for one event out of the other two.
        HashMap<String, String> appInfo = new HashMap<>(cache);
        HashMap<String, String> cookieInfo = new HashMap<>(cache);
        HashMap<String, String> riskInfo = new HashMap<>(cache);
        appInfo.put("aid", this.aid);
        appInfo.put("did", this.deviceId);
        appInfo.put("method", method);
        Map<String, String> cookies = this.cookies;
        if (cookies != null) {
            cookieInfo.putAll(cookies);
        }
        if (getCommonParams() != null) {
            riskInfo.putAll(getCommonParams());
        }
        if (getInstance().observer != null) {
            getInstance().observer.onEvent("wallet_config_cookies", cookieInfo);
            getInstance().observer.onEvent("wallet_config_appinfo", appInfo);
            getInstance().observer.onEvent("wallet_config_riskinfo", riskInfo);
        }
    }

    public final StringBuilder buildFullPageUrl(String url, int fullPage) {
        return new StringBuilder(url).append(!url.contains("?") ? "?fullpage=" : "&fullpage=").append(fullPage).append("&device_info=").append(getStatusBarParams(fullPage));
    }

    /**
     * Starts the native checkout for an aggregate order. count must be positive and tradeNo and
     * outOrderNo non-empty, or the flow ends with 112. It marks the SDK as paying, reuses the
     * shared cash desk if one exists or builds one from locally stored config, then records the
     * order on it.
     */
    public void executeAggregatePayment(int count, String aggregateId, String tradeNo, String outOrderNo) {
        Context context = getContext();
        if (context == null || count <= 0 || TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(outOrderNo) || getCommonParams() == null) {
            setResultCode(112).callbackResult();
            return;
        }
        // Setting this true makes a later setParams send the trade-create request immediately.
        this.isPaying = true;
        reportConfig("executeAggregatePayment");
        // Build the cashdesk from locally stored config, falling back to defaults.
        if (cashdeskInfo == null) {
            // Runs only when no shared cash desk exists; an existing one keeps its channels and
            // theme, and only the order fields below are rewritten.
            CashDeskInfo cashDeskInfo = new CashDeskInfo();
            String payTypeInfo = CashierUtils.getLocalString("tt_cj_pay_aggregate_payment_pay_type_info");
            String showConf = CashierUtils.getLocalString("tt_cj_pay_aggregate_payment_cashdesk_show_conf");
            if (!TextUtils.isEmpty(payTypeInfo)) {
                try {
                    // Among the org.json calls here, only this constructor can throw
                    // JSONException; the opt lookups return defaults for missing keys.
                    JSONObject payTypeJson = new JSONObject(payTypeInfo);
                    JSONObject aliPayJson = payTypeJson.optJSONObject("ali_pay");
                    JSONObject wxPayJson = payTypeJson.optJSONObject("wx_pay");
                    if (aliPayJson != null) {
                        cashDeskInfo.payChannelInfo.aliPayInfo.account = aliPayJson.optString("account");
                        cashDeskInfo.payChannelInfo.aliPayInfo.accountName = aliPayJson.optString("account_name");
                        cashDeskInfo.payChannelInfo.aliPayInfo.mark = aliPayJson.optString("mark");
                        cashDeskInfo.payChannelInfo.aliPayInfo.msg = aliPayJson.optString("msg");
                        cashDeskInfo.payChannelInfo.aliPayInfo.status = aliPayJson.optString("status");
                        cashDeskInfo.payChannelInfo.aliPayInfo.subTitle = aliPayJson.optString("sub_title");
                        cashDeskInfo.payChannelInfo.aliPayInfo.title = aliPayJson.optString("title");
                        cashDeskInfo.payChannelInfo.aliPayInfo.iconUrl = aliPayJson.optString("icon_url");
                        cashDeskInfo.payChannelInfo.aliPayInfo.needPwd = aliPayJson.optString("need_pwd");
                    }
                    if (wxPayJson != null) {
                        cashDeskInfo.payChannelInfo.wxPayInfo.mark = wxPayJson.optString("mark");
                        cashDeskInfo.payChannelInfo.wxPayInfo.msg = wxPayJson.optString("msg");
                        cashDeskInfo.payChannelInfo.wxPayInfo.status = wxPayJson.optString("status");
                        cashDeskInfo.payChannelInfo.wxPayInfo.subTitle = wxPayJson.optString("sub_title");
                        cashDeskInfo.payChannelInfo.wxPayInfo.title = wxPayJson.optString("title");
                        cashDeskInfo.payChannelInfo.wxPayInfo.iconUrl = wxPayJson.optString("icon_url");
                        cashDeskInfo.payChannelInfo.wxPayInfo.needPwd = wxPayJson.optString("need_pwd");
                    }
                    // A stored pre-selection of "alipay" or "wx" puts that channel first and the
                    // other second; any other non-empty value falls back to the stored
                    // default_pay_channel and pay_channels.
                    String preSelectedPayment = CashierUtils.getLocalString("tt_cj_pay_aggregate_payment_pre_selected_payment");
                    if (!TextUtils.isEmpty(preSelectedPayment)) {
                        if ("alipay".equals(preSelectedPayment)) {
                            cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                            cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                            cashDeskInfo.payChannelInfo.payChannels.add("wx");
                        } else if ("wx".equals(preSelectedPayment)) {
                            cashDeskInfo.payChannelInfo.defaultPayChannel = "wx";
                            cashDeskInfo.payChannelInfo.payChannels.add("wx");
                            cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                        } else {
                            cashDeskInfo.payChannelInfo.defaultPayChannel = payTypeJson.optString("default_pay_channel");
                            JSONArray payChannels = payTypeJson.optJSONArray("pay_channels");
                            if (payChannels != null) {
                                // Unknown channel names are skipped, so the list holds only the
                                // four known strings, in stored order.
                                for (int i = 0; i < payChannels.length(); i++) {
                                    if ("wx".equals(payChannels.optString(i))) {
                                        cashDeskInfo.payChannelInfo.payChannels.add("wx");
                                    } else if ("alipay".equals(payChannels.optString(i))) {
                                        cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                                    } else if ("balance".equals(payChannels.optString(i))) {
                                        cashDeskInfo.payChannelInfo.payChannels.add("balance");
                                    } else if ("quickpay".equals(payChannels.optString(i))) {
                                        cashDeskInfo.payChannelInfo.payChannels.add("quickpay");
                                    }
                                }
                            }
                        }
                    } else {
                        cashDeskInfo.payChannelInfo.defaultPayChannel = payTypeJson.optString("default_pay_channel");
                        JSONArray payChannels = payTypeJson.optJSONArray("pay_channels");
                        if (payChannels != null) {
                            for (int i = 0; i < payChannels.length(); i++) {
                                if ("wx".equals(payChannels.optString(i))) {
                                    cashDeskInfo.payChannelInfo.payChannels.add("wx");
                                } else if ("alipay".equals(payChannels.optString(i))) {
                                    cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                                } else if ("balance".equals(payChannels.optString(i))) {
                                    cashDeskInfo.payChannelInfo.payChannels.add("balance");
                                } else if ("quickpay".equals(payChannels.optString(i))) {
                                    cashDeskInfo.payChannelInfo.payChannels.add("quickpay");
                                }
                            }
                        }
                    }
                    cashDeskInfo.payChannelInfo.showChannelNum = payTypeJson.optInt("show_channel_num");
                } catch (JSONException e) {
                    // Unparsable stored pay-type JSON falls back to the same fixed channel texts
                    // as missing config; with no pre-selection or an unknown one, alipay comes
                    // first and two channels are shown.
                    cashDeskInfo.payChannelInfo.aliPayInfo.account = "";
                    cashDeskInfo.payChannelInfo.aliPayInfo.accountName = "";
                    cashDeskInfo.payChannelInfo.aliPayInfo.mark = "推荐";
                    cashDeskInfo.payChannelInfo.aliPayInfo.msg = "";
                    cashDeskInfo.payChannelInfo.aliPayInfo.status = "1";
                    cashDeskInfo.payChannelInfo.aliPayInfo.subTitle = "数亿用户都在用，安全可托付";
                    cashDeskInfo.payChannelInfo.aliPayInfo.title = "支付宝";
                    cashDeskInfo.payChannelInfo.aliPayInfo.iconUrl = "https://static.example/icons/alipay.png";
                    cashDeskInfo.payChannelInfo.aliPayInfo.needPwd = "0";
                    cashDeskInfo.payChannelInfo.wxPayInfo.mark = "";
                    cashDeskInfo.payChannelInfo.wxPayInfo.msg = "";
                    cashDeskInfo.payChannelInfo.wxPayInfo.status = "1";
                    cashDeskInfo.payChannelInfo.wxPayInfo.subTitle = "";
                    cashDeskInfo.payChannelInfo.wxPayInfo.title = "微信支付";
                    cashDeskInfo.payChannelInfo.wxPayInfo.iconUrl = "https://static.example/icons/wxpay.png";
                    cashDeskInfo.payChannelInfo.wxPayInfo.needPwd = "0";
                    String preSelectedPayment = CashierUtils.getLocalString("tt_cj_pay_aggregate_payment_pre_selected_payment");
                    if (!TextUtils.isEmpty(preSelectedPayment)) {
                        if ("alipay".equals(preSelectedPayment)) {
                            cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                            cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                            cashDeskInfo.payChannelInfo.payChannels.add("wx");
                        } else if ("wx".equals(preSelectedPayment)) {
                            cashDeskInfo.payChannelInfo.defaultPayChannel = "wx";
                            cashDeskInfo.payChannelInfo.payChannels.add("wx");
                            cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                        } else {
                            cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                            cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                            cashDeskInfo.payChannelInfo.payChannels.add("wx");
                        }
                    } else {
                        cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                        cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                        cashDeskInfo.payChannelInfo.payChannels.add("wx");
                    }
                    cashDeskInfo.payChannelInfo.showChannelNum = 2;
                    e.printStackTrace();
                }
            } else {
                // With no stored pay-type config the fixed defaults are used, and the
                // pre-selection only decides whether wx or alipay leads.
                cashDeskInfo.payChannelInfo.aliPayInfo.account = "";
                cashDeskInfo.payChannelInfo.aliPayInfo.accountName = "";
                cashDeskInfo.payChannelInfo.aliPayInfo.mark = "推荐";
                cashDeskInfo.payChannelInfo.aliPayInfo.msg = "";
                cashDeskInfo.payChannelInfo.aliPayInfo.status = "1";
                cashDeskInfo.payChannelInfo.aliPayInfo.subTitle = "数亿用户都在用，安全可托付";
                cashDeskInfo.payChannelInfo.aliPayInfo.title = "支付宝";
                cashDeskInfo.payChannelInfo.aliPayInfo.iconUrl = "https://static.example/icons/alipay.png";
                cashDeskInfo.payChannelInfo.aliPayInfo.needPwd = "0";
                cashDeskInfo.payChannelInfo.wxPayInfo.mark = "";
                cashDeskInfo.payChannelInfo.wxPayInfo.msg = "";
                cashDeskInfo.payChannelInfo.wxPayInfo.status = "1";
                cashDeskInfo.payChannelInfo.wxPayInfo.subTitle = "";
                cashDeskInfo.payChannelInfo.wxPayInfo.title = "微信支付";
                cashDeskInfo.payChannelInfo.wxPayInfo.iconUrl = "https://static.example/icons/wxpay.png";
                cashDeskInfo.payChannelInfo.wxPayInfo.needPwd = "0";
                String preSelectedPayment = CashierUtils.getLocalString("tt_cj_pay_aggregate_payment_pre_selected_payment");
                if (!TextUtils.isEmpty(preSelectedPayment)) {
                    if ("alipay".equals(preSelectedPayment)) {
                        cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                        cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                        cashDeskInfo.payChannelInfo.payChannels.add("wx");
                    } else if ("wx".equals(preSelectedPayment)) {
                        cashDeskInfo.payChannelInfo.defaultPayChannel = "wx";
                        cashDeskInfo.payChannelInfo.payChannels.add("wx");
                        cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                    } else {
                        cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                        cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                        cashDeskInfo.payChannelInfo.payChannels.add("wx");
                    }
                } else {
                    cashDeskInfo.payChannelInfo.defaultPayChannel = "alipay";
                    cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                    cashDeskInfo.payChannelInfo.payChannels.add("wx");
                }
                cashDeskInfo.payChannelInfo.showChannelNum = 2;
            }
            // A missing show config gets the fixed theme with showStyle 3, and an unparsable one
            // gets the same values in the catch below. A bad nested theme string only leaves the
            // theme fields as the new object had them.
            if (TextUtils.isEmpty(showConf)) {
                cashDeskInfo.confirmInfo.confirmBtnDesc = "";
                cashDeskInfo.confirmInfo.whetherShowLeftTime = false;
                cashDeskInfo.confirmInfo.leftTime = 0L;
                cashDeskInfo.confirmInfo.showStyle = 3;
                cashDeskInfo.confirmInfo.theme.buttonColor = "#fe2c55";
                cashDeskInfo.confirmInfo.theme.fontColor = "#ffffff";
                cashDeskInfo.confirmInfo.theme.buttonShape = "2";
                cashDeskInfo.confirmInfo.theme.amountColor = "#ff2200";
                cashDeskInfo.confirmInfo.theme.payTypeMsgColor = "#80161823";
                cashDeskInfo.confirmInfo.theme.payTypeMarkStyle = "2";
                cashDeskInfo.confirmInfo.theme.payTypeMarkColor = "#fe2c55";
                cashDeskInfo.confirmInfo.theme.payTypeMarkShape = "4";
                cashDeskInfo.confirmInfo.theme.tradeNameColor = "#b0b0b0";
            } else {
                try {
                    JSONObject showConfJson = new JSONObject(showConf);
                    cashDeskInfo.confirmInfo.confirmBtnDesc = showConfJson.optString("confirm_btn_desc");
                    cashDeskInfo.confirmInfo.whetherShowLeftTime = showConfJson.optBoolean("whether_show_left_time");
                    cashDeskInfo.confirmInfo.leftTime = showConfJson.optLong("left_time");
                    cashDeskInfo.confirmInfo.showStyle = showConfJson.optInt("show_style");
                    String theme = showConfJson.optString("theme");
                    if (!TextUtils.isEmpty(theme)) {
                        try {
                            JSONObject themeJson = new JSONObject(theme);
                            cashDeskInfo.confirmInfo.theme.buttonColor = themeJson.optString("button_color");
                            cashDeskInfo.confirmInfo.theme.fontColor = themeJson.optString("font_color");
                            cashDeskInfo.confirmInfo.theme.buttonShape = themeJson.optString("button_shape");
                            cashDeskInfo.confirmInfo.theme.amountColor = themeJson.optString("amount_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMsgColor = themeJson.optString("pay_type_msg_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkStyle = themeJson.optString("pay_type_mark_style");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkColor = themeJson.optString("pay_type_mark_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkShape = themeJson.optString("pay_type_mark_shape");
                            cashDeskInfo.confirmInfo.theme.tradeNameColor = themeJson.optString("trade_name_color");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    cashDeskInfo.confirmInfo.confirmBtnDesc = "";
                    cashDeskInfo.confirmInfo.whetherShowLeftTime = false;
                    cashDeskInfo.confirmInfo.leftTime = 0L;
                    cashDeskInfo.confirmInfo.showStyle = 3;
                    CashDeskInfo.ThemeInfo themeInfo = cashDeskInfo.confirmInfo.theme;
                    themeInfo.buttonColor = "#fe2c55";
                    themeInfo.fontColor = "#ffffff";
                    themeInfo.buttonShape = "2";
                    themeInfo.amountColor = "#ff2200";
                    themeInfo.payTypeMsgColor = "#80161823";
                    themeInfo.payTypeMarkStyle = "2";
                    themeInfo.payTypeMarkColor = "#fe2c55";
                    themeInfo.payTypeMarkShape = "4";
                    themeInfo.tradeNameColor = "#b0b0b0";
                    e.printStackTrace();
                }
            }
            // Stored in the shared field, so the next call reuses it instead of reading local
            // config again, until reset clears it.
            cashdeskInfo = cashDeskInfo;
        }
        // count and aggregateId go onto merchantInfo, and tradeNo and outOrderNo onto statusInfo,
        // overwriting any earlier order's values. aggregateId is not checked and may be empty or
        // null.
        AggregateInfo aggregateInfo = cashdeskInfo.merchantInfo;
        aggregateInfo.count = count;
        aggregateInfo.aggregateId = aggregateId;
        StatusInfo statusInfo = cashdeskInfo.statusInfo;
        statusInfo.tradeNo = tradeNo;
        statusInfo.orderNo = outOrderNo;
        // Without a registered payment service nothing is shown and no result is delivered,
        // although isPaying stays true.
        if (CjPayServiceManager.getInstance().paymentService != null) {
            CjPayServiceManager.getInstance().paymentService.startTTCJPayCheckoutCounterActivity(context);
        }
    }

    public CashierSdk setOnCloseListener(ResultCallback resultCallback) {
        return this;
    }

    public CashierSdk setOnBackListener(CancelListener cancelListener) {
        return this;
    }

    public CashierSdk setOnPageListener(StatusListener statusListener) {
        return this;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
