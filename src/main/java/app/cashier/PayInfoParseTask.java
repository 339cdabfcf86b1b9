/*
 * Runnable that turns a cashier response into a CashDeskInfo and publishes it in the static
 * CashierSdk.cashdeskInfo. It acts only when the JSON holds a response object whose code is
 * CD0000; otherwise nothing changes. Channel details, the channel list and the confirm screen's
 * display settings are copied field by field, the order id and token come from the constructor,
 * and the result is merged into any existing shared instance rather than replacing it.
 */
package app.cashier;

import app.pay.request.CashDeskInfo;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoParseTask implements Runnable {
    public final String orderId;
    public final JSONObject response;
    public final String token;

    @Override
    public void run() {
        if (this.response.has("response")) {
            JSONObject responseObject = this.response.optJSONObject("response");
            // Any other code, or a response value that isn't an object, ends the task with no
            // change to shared state.
            if (responseObject != null && responseObject.has("code") && responseObject.optString("code") != null && "CD0000".equals(responseObject.optString("code"))) {
                String orderId = this.orderId;
                String token = this.token;
                CashDeskInfo cashDeskInfo = new CashDeskInfo();
                // cashdeskNo takes the code field, which on this path is always CD0000, and
                // tradeNo takes the msg field.
                cashDeskInfo.cashdeskNo = responseObject.optString("code");
                cashDeskInfo.tradeNo = responseObject.optString("msg");
                JSONObject payTypeInfo = responseObject.optJSONObject("paytype_info");
                JSONObject showConf = responseObject.optJSONObject("cashdesk_show_conf");
                // Without paytype_info the channel info keeps what the new CashDeskInfo starts
                // with; the opt readers below give an empty string, zero or false for a missing
                // key instead of throwing.
                if (payTypeInfo != null) {
                    JSONObject aliPay = payTypeInfo.optJSONObject("ali_pay");
                    JSONObject wxPay = payTypeInfo.optJSONObject("wx_pay");
                    if (aliPay != null) {
                        // Each alipay field maps one JSON key, e.g. account_name to accountName;
                        // the wx block reads the same keys except account and account_name.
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
                    // Only the four known channel names are copied, in their order; e.g.
                    // ["wx","card","alipay","wx"] yields wx, alipay, wx, since unknown names are
                    // skipped and repeats are kept.
                    JSONArray payChannels = payTypeInfo.optJSONArray("pay_channels");
                    if (payChannels != null) {
                        int i = 0;
                        while (true) {
                            if (i >= payChannels.length()) {
                                break;
                            } else if ("wx".equals(payChannels.optString(i))) {
                                cashDeskInfo.payChannelInfo.payChannels.add("wx");
                            } else if ("alipay".equals(payChannels.optString(i))) {
                                cashDeskInfo.payChannelInfo.payChannels.add("alipay");
                            } else if ("balance".equals(payChannels.optString(i))) {
                                cashDeskInfo.payChannelInfo.payChannels.add("balance");
                            } else if ("quickpay".equals(payChannels.optString(i))) {
                                cashDeskInfo.payChannelInfo.payChannels.add("quickpay");
                            }
                            i++;
                        }
                    }
                    cashDeskInfo.payChannelInfo.showChannelNum = payTypeInfo.optInt("show_channel_num");
                }
                if (showConf != null) {
                    cashDeskInfo.confirmInfo.confirmBtnDesc = showConf.optString("confirm_btn_desc");
                    cashDeskInfo.confirmInfo.whetherShowLeftTime = showConf.optBoolean("whether_show_left_time");
                    cashDeskInfo.confirmInfo.leftTime = showConf.optLong("left_time");
                    cashDeskInfo.confirmInfo.showStyle = showConf.optInt("show_style");
                    // theme arrives as JSON text nested inside the object, so it is parsed
                    // separately; an empty theme is skipped and unparsable text is logged, leaving
                    // every theme field as constructed.
                    String theme = showConf.optString("theme");
                    if (!TextUtils.isEmpty(theme)) {
                        try {
                            JSONObject themeObject = new JSONObject(theme);
                            cashDeskInfo.confirmInfo.theme.buttonColor = themeObject.optString("button_color");
                            cashDeskInfo.confirmInfo.theme.fontColor = themeObject.optString("font_color");
                            cashDeskInfo.confirmInfo.theme.buttonShape = themeObject.optString("button_shape");
                            cashDeskInfo.confirmInfo.theme.amountColor = themeObject.optString("amount_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMsgColor = themeObject.optString("pay_type_msg_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkStyle = themeObject.optString("pay_type_mark_style");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkColor = themeObject.optString("pay_type_mark_color");
                            cashDeskInfo.confirmInfo.theme.payTypeMarkShape = themeObject.optString("pay_type_mark_shape");
                            cashDeskInfo.confirmInfo.theme.tradeNameColor = themeObject.optString("trade_name_color");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without cashdesk_show_conf the confirm screen gets a fixed default look: no
                    // countdown, zero time left, style 3 and set theme colours and shapes.
                    cashDeskInfo.confirmInfo.confirmBtnDesc = "";
                    cashDeskInfo.confirmInfo.whetherShowLeftTime = false;
                    cashDeskInfo.confirmInfo.leftTime = 0;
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
                }
                // Merchant title and subtitle come only from the existing shared instance, never
                // from the response.
                if (!(CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.merchantInfo == null)) {
                    cashDeskInfo.merchantInfo.title = CashierSdk.cashdeskInfo.merchantInfo.title;
                    cashDeskInfo.merchantInfo.subTitle = CashierSdk.cashdeskInfo.merchantInfo.subTitle;
                }
                cashDeskInfo.statusInfo.orderId = orderId;
                cashDeskInfo.statusInfo.token = token;
                // Merges into the existing shared object instead of replacing it, so code holding
                // that reference sees the update; channel and confirm info are swapped in as whole
                // objects, while merchant and status fields are copied one by one.
                if (CashierSdk.cashdeskInfo != null) {
                    CashierSdk.cashdeskInfo.cashdeskNo = cashDeskInfo.cashdeskNo;
                    CashierSdk.cashdeskInfo.tradeNo = cashDeskInfo.tradeNo;
                    CashierSdk.cashdeskInfo.payChannelInfo = cashDeskInfo.payChannelInfo;
                    CashierSdk.cashdeskInfo.confirmInfo = cashDeskInfo.confirmInfo;
                    CashierSdk.cashdeskInfo.merchantInfo.title = cashDeskInfo.merchantInfo.title;
                    CashierSdk.cashdeskInfo.merchantInfo.subTitle = cashDeskInfo.merchantInfo.subTitle;
                    CashierSdk.cashdeskInfo.statusInfo.orderId = cashDeskInfo.statusInfo.orderId;
                    CashierSdk.cashdeskInfo.statusInfo.token = cashDeskInfo.statusInfo.token;
                    cashDeskInfo = CashierSdk.cashdeskInfo;
                }
                // In the merge case this stores the same instance again; with no shared object
                // yet, the new one becomes it.
                CashierSdk.cashdeskInfo = cashDeskInfo;
            }
        }
    }

    /**
     * Only the response, order id and token are kept; the CashierSdk argument is not stored.
     */
    public PayInfoParseTask(CashierSdk cashierSdk, JSONObject object, String orderId, String token) {
        this.response = object;
        this.orderId = orderId;
        this.token = token;
    }
}
