package app.pay.request;

import android.text.TextUtils;

import app.service.CjPayServiceManager;
import cashier.flow.CashierUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier desk data. The constructor creates every nested info object except userInfo, so the JSON
 * builders below can dereference them directly. userInfo and the string fields start null.
 */
public class CashDeskInfo {
    public String aggregateInfo;
    public String payTypeInfo;
    public String themeInfo;
    public BankCardInfo payInfo;
    public String payTypeName;
    public String e;
    public String i;
    public String tradeInfo;
        public String cashdeskNo;
        public ConfirmInfo confirmInfo;
        public DiscountInfo discountInfo;
        public StatusInfo statusInfo;
        public String tradeNo;
        public PayChannelInfo payChannelInfo;
        public ProcessInfo2 processInfo;
        public String payChannel;
        public AggregateInfo merchantInfo;
        public BankCardInfo userInfo;
        public BalanceInfo amountInfo;
        public BindCardInfo signInfo;
        public VerifyInfo verifyInfo;

        public CashDeskInfo() {
            this.confirmInfo = new ConfirmInfo();
            this.discountInfo = new DiscountInfo();
            this.statusInfo = new StatusInfo();
            this.payChannelInfo = new PayChannelInfo();
            this.processInfo = new ProcessInfo2();
            this.merchantInfo = new AggregateInfo();
            this.amountInfo = new BalanceInfo();
            this.signInfo = new BindCardInfo();
            this.verifyInfo = new VerifyInfo();
        }


    /**
     * Returns an array with at most one entry, built from the first discount item whose selected
     * flag is set. The array is empty when discountInfo or items is null, when no item is
     * selected, or when any exception occurs.
     */
    public JSONArray getDiscountArray() {
        JSONArray discounts = new JSONArray();
        try {
            if (CashDeskInfo.this.discountInfo == null || CashDeskInfo.this.discountInfo.items == null) {
                return discounts;
            }
            int i = 0;
            while (i < CashDeskInfo.this.discountInfo.items.size()) {
                if (CashDeskInfo.this.discountInfo.items.get(i).selected) {
                    DiscountItem discountItem = CashDeskInfo.this.discountInfo.items.get(i);
                    JSONObject discountObject = new JSONObject();
                    discountObject.put("merchant_id", discountItem.merchantId);
                    discountObject.put("discount_id", discountItem.discountId);
                    discountObject.put("discount_amount", discountItem.discountAmount);
                    discounts.put(discountObject);
                    // Returning here means any later selected items are never sent.
                    return discounts;
                }
                i++;
            }
            return discounts;
        } catch (Exception e) {
            return discounts;
        }
    }


    /**
     * Returns an array with at most one {"campaign_no": ...} entry. If the withdraw service
     * supplies a campaign number and discountInfo exists, only a campaign with that exact number
     * is used. Otherwise the default from CashierUtils.getDefaultCampaign(null, 3) is used.
     */
    public JSONArray getCampaignArray() {
        CampaignInfo campaignInfo;
        JSONArray campaigns = new JSONArray();
        String campaignNo = null;
        // withdrawService may be absent. In that case campaignNo stays null and the
        // default-campaign branch runs.
        if (CjPayServiceManager.getInstance().withdrawService != null) {
            campaignNo = CjPayServiceManager.getInstance().withdrawService.getSpecificCampaignNo();
        }
        try {
            Iterator<CampaignInfo> it;
            if (TextUtils.isEmpty(campaignNo) || CashDeskInfo.this.discountInfo == null) {
                campaignInfo = CashierUtils.getDefaultCampaign((BankCard) null, 3);
            } else {
                // When the requested number matches no campaign, the result is an empty array.
                // This branch does not fall back to the default campaign.
                campaignInfo = null;
                if (CashDeskInfo.this.discountInfo.campaigns != null) {
                    it = CashDeskInfo.this.discountInfo.campaigns.iterator();
                    while (it.hasNext()) {
                        CampaignInfo item = it.next();
                        // campaignNo is non-empty here, so campaigns with a null campaignNo never
                        // match.
                        if (TextUtils.equals(item.campaignNo, campaignNo)) {
                            campaignInfo = item;
                            break;
                        }
                    }
                }
            }
            if (campaignInfo != null) {
                JSONObject obj = new JSONObject();
                obj.put("campaign_no", campaignInfo.campaignNo);
                campaigns.put(obj);
            }
            return campaigns;
        } catch (Exception e) {
            return campaigns;
        }
    }

    /**
     * The agreement and the confirm fields are filled in separate try blocks, so a JSONException
     * in one still leaves the other's keys in place. JSONObject.put with a null value removes the
     * key, so null strings are simply absent from the output.
     */
    public JSONObject getConfirmJson() {
            JSONObject confirmObject = new JSONObject();
        JSONObject userAgreementObject = new JSONObject();
        try {
            // Only JSONException is caught. This chain relies on confirmInfo and userAgreement
            // being non-null, as the constructors leave them.
            userAgreementObject.put("content_url", CashDeskInfo.this.confirmInfo.userAgreement.contentUrl);
            userAgreementObject.put("default_choose", CashDeskInfo.this.confirmInfo.userAgreement.defaultChoose);
            userAgreementObject.put("title", CashDeskInfo.this.confirmInfo.userAgreement.title);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            confirmObject.put("confirm_btn_desc", CashDeskInfo.this.confirmInfo.confirmBtnDesc);
            confirmObject.put("left_time", CashDeskInfo.this.confirmInfo.leftTime);
            confirmObject.put("show_style", CashDeskInfo.this.confirmInfo.showStyle);
            confirmObject.put("whether_show_left_time", CashDeskInfo.this.confirmInfo.whetherShowLeftTime);
            // The theme goes in as a JSON string, not a nested object, so readers must parse it a
            // second time.
            confirmObject.put("theme", CashDeskInfo.this.confirmInfo.theme.toJson().toString());
            confirmObject.put("user_agreement", userAgreementObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return confirmObject;
        }


    /**
     * Each channel is built in its own try block, so one failing channel does not drop the others.
     * Key sets differ by channel: only ali_pay carries account fields, and quick_pay and balance
     * use tt_-prefixed titles. Only JSONException is caught, so every payChannelInfo sub-object
     * must be non-null.
     */
    public JSONObject getPayChannelsJson() {
        JSONObject payChannelObject = new JSONObject();
        JSONObject aliPayObject = new JSONObject();
        JSONObject wxPayObject = new JSONObject();
        JSONObject quickPayObject = new JSONObject();
        JSONObject amountInfo = new JSONObject();
        try {
            aliPayObject.put("account", CashDeskInfo.this.payChannelInfo.aliPayInfo.account);
            aliPayObject.put("account_name", CashDeskInfo.this.payChannelInfo.aliPayInfo.accountName);
            aliPayObject.put("need_pwd", CashDeskInfo.this.payChannelInfo.aliPayInfo.needPwd);
            aliPayObject.put("mark", CashDeskInfo.this.payChannelInfo.aliPayInfo.mark);
            aliPayObject.put("msg", CashDeskInfo.this.payChannelInfo.aliPayInfo.msg);
            aliPayObject.put("status", CashDeskInfo.this.payChannelInfo.aliPayInfo.status);
            aliPayObject.put("sub_title", CashDeskInfo.this.payChannelInfo.aliPayInfo.subTitle);
            aliPayObject.put("title", CashDeskInfo.this.payChannelInfo.aliPayInfo.title);
            aliPayObject.put("icon_url", CashDeskInfo.this.payChannelInfo.aliPayInfo.iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            wxPayObject.put("need_pwd", CashDeskInfo.this.payChannelInfo.wxPayInfo.needPwd);
            wxPayObject.put("mark", CashDeskInfo.this.payChannelInfo.wxPayInfo.mark);
            wxPayObject.put("msg", CashDeskInfo.this.payChannelInfo.wxPayInfo.msg);
            wxPayObject.put("status", CashDeskInfo.this.payChannelInfo.wxPayInfo.status);
            wxPayObject.put("sub_title", CashDeskInfo.this.payChannelInfo.wxPayInfo.subTitle);
            wxPayObject.put("title", CashDeskInfo.this.payChannelInfo.wxPayInfo.title);
            wxPayObject.put("icon_url", CashDeskInfo.this.payChannelInfo.wxPayInfo.iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            quickPayObject.put("discount_bind_card_msg", CashDeskInfo.this.payChannelInfo.quickPay.discountBindCardMsg);
            quickPayObject.put("enable_bind_card", CashDeskInfo.this.payChannelInfo.quickPay.enableBindCard);
            quickPayObject.put("enable_bind_card_msg", CashDeskInfo.this.payChannelInfo.quickPay.enableBindCardMsg);
            quickPayObject.put("mark", CashDeskInfo.this.payChannelInfo.quickPay.mark);
            quickPayObject.put("msg", CashDeskInfo.this.payChannelInfo.quickPay.msg);
            quickPayObject.put("tt_mark", CashDeskInfo.this.payChannelInfo.quickPay.ttMark);
            quickPayObject.put("tt_title", CashDeskInfo.this.payChannelInfo.quickPay.ttTitle);
            quickPayObject.put("status", CashDeskInfo.this.payChannelInfo.quickPay.status);
            quickPayObject.put("tt_sub_title", CashDeskInfo.this.payChannelInfo.quickPay.ttSubTitle);
            quickPayObject.put("tt_icon_url", CashDeskInfo.this.payChannelInfo.quickPay.ttIconUrl);
            quickPayObject.put("is_hide_cards", CashDeskInfo.this.payChannelInfo.quickPay.isHideCards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            amountInfo.put("balance_amount", CashDeskInfo.this.payChannelInfo.balance.balanceAmount);
            amountInfo.put("balance_quota", CashDeskInfo.this.payChannelInfo.balance.balanceQuota);
            amountInfo.put("freezed_amount", CashDeskInfo.this.payChannelInfo.balance.freezedAmount);
            amountInfo.put("icon_url", CashDeskInfo.this.payChannelInfo.balance.iconUrl);
            amountInfo.put("mark", CashDeskInfo.this.payChannelInfo.balance.mark);
            amountInfo.put("msg", CashDeskInfo.this.payChannelInfo.balance.msg);
            amountInfo.put("need_pwd", CashDeskInfo.this.payChannelInfo.balance.needPwd);
            amountInfo.put("status", CashDeskInfo.this.payChannelInfo.balance.status);
            amountInfo.put("tt_mark", CashDeskInfo.this.payChannelInfo.balance.ttMark);
            amountInfo.put("tt_title", CashDeskInfo.this.payChannelInfo.balance.ttTitle);
            amountInfo.put("tt_sub_title", CashDeskInfo.this.payChannelInfo.balance.ttSubTitle);
            amountInfo.put("tt_icon_url", CashDeskInfo.this.payChannelInfo.balance.ttIconUrl);
            amountInfo.put("title", CashDeskInfo.this.payChannelInfo.balance.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            payChannelObject.put("ali_pay", aliPayObject);
            payChannelObject.put("wx_pay", wxPayObject);
            payChannelObject.put("quick_pay", quickPayObject);
            // The balance channel is published under "balance", even though the local variable is
            // named amountInfo.
            payChannelObject.put("balance", amountInfo);
            payChannelObject.put("default_pay_channel", CashDeskInfo.this.payChannelInfo.defaultPayChannel);
            payChannelObject.put("show_channel_num", CashDeskInfo.this.payChannelInfo.showChannelNum);
            payChannelObject.put("pay_channels", new JSONArray(CashDeskInfo.this.payChannelInfo.payChannels));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payChannelObject;
    }

    /**
     * Both lists start empty rather than null. As an inner class, an instance needs an enclosing
     * CashDeskInfo.
     */
    public class DiscountInfo {
    public ArrayList<DiscountItem> discounts = new ArrayList<>();
        public String discountDesc;
        public ArrayList<DiscountItem> items;
        public String discountTip;
        public ArrayList<CampaignInfo> campaigns;

        public DiscountInfo() {
            this.items = new ArrayList<>();
            this.campaigns = new ArrayList<>();
        }
    }

    public class ThemeInfo {
    public String color;
    public String textColor;
        public String buttonColor;
        public String fontColor;


        public String buttonShape;


        public String amountColor;


        public String payTypeMsgColor;


        public String payTypeMarkStyle;


        public String payTypeMarkColor;


        public String payTypeMarkShape;


        public String tradeNameColor;

        /**
         * Uses snake_case keys. Null colors or shapes are left out of the object rather than
         * written as null.
         */
        public JSONObject toJson() {
            JSONObject themeObject = new JSONObject();
            try {
                themeObject.put("button_color", this.buttonColor);
                themeObject.put("font_color", this.fontColor);
                themeObject.put("button_shape", this.buttonShape);
                themeObject.put("amount_color", this.amountColor);
                themeObject.put("pay_type_msg_color", this.payTypeMsgColor);
                themeObject.put("pay_type_mark_style", this.payTypeMarkStyle);
                themeObject.put("pay_type_mark_color", this.payTypeMarkColor);
                themeObject.put("pay_type_mark_shape", this.payTypeMarkShape);
                themeObject.put("trade_name_color", this.tradeNameColor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return themeObject;
        }
    }

    public class ConfirmInfo {
    public int type;
    public int mode;
    public String buttonText;
    public int navBarStyle;
    public String status;
    public String countdownEnabled;
    public String defaultButtonText;
    public String style;
    public int confirmType;
    public String payAccount;
    public int countdownDuration;
    public String buttonStyle;
    public String colorStyle;
    public int isVertical;
    public int errorCode;
    public String tipInfo;
    public int confirmStatus;
        public ThemeInfo theme;
        public String confirmBtnDesc;
        public int showStyle;
        public AgreementItem userAgreement;
        public long leftTime;
        public PayAccountInfo payAccountInfo;
        public boolean whetherShowLeftTime;

        /**
         * Creates the theme, agreement and account objects so getConfirmJson can chain through
         * them. RealNameVerifyFragment checks a showStyle of 4 to change its error text color.
         */
        public ConfirmInfo() {
            this.userAgreement = new AgreementItem();
            this.theme = new ThemeInfo();
            this.payAccountInfo = new PayAccountInfo();
        }
    }
    }
