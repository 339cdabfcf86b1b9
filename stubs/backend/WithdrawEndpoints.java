// Stand-in back end, pay gateway's wallet withdraw (the Caijing pay servers can't be had). The
// cashdesk answer gets what the withdraw pages read: the balance the store keeps ("pay.balance"),
// the payout accounts (an Alipay account and the bound cards), the confirm button's state and the
// method tips. A withdraw confirm checks the password against the one held and is accepted with a
// trade number, and its query answers it PROCESSING for ever: the stand-in never pays out, so no
// money moves and the balance stays as it was.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class WithdrawEndpoints implements Endpoints {
    /** The Alipay account the stand-in holds for the user (masked, as the gateway shows it). */
    public static final String ALIPAY_ACCOUNT = "138****0000";

    @Override
    public void register(BackendServer server) {
        // The withdraw calls come through the pay gateway's paths (PayEndpoints), which hand them here.
    }

    /** Whether a gateway call is a withdraw one: its method or its biz content names a withdraw. */
    static boolean isWithdraw(JsonObject request) {
        return PayEndpoints.method(request).contains("withdraw") || bizMethod(request).contains("withdraw");
    }

    static String bizMethod(JsonObject request) {
        JsonObject biz = biz(request);
        return biz.has("method") ? biz.get("method").getAsString() : "";
    }

    static JsonObject biz(JsonObject request) {
        try {
            if (request.has("biz_content")) {
                return JsonParser.parseString(request.get("biz_content").getAsString()).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // not JSON: no biz content
        }
        return new JsonObject();
    }

    /** Adds what the withdraw pages read to the cashdesk answer. */
    static void addWithdrawInfo(JsonObject cashdesk, Store store) {
        JsonObject merchant = cashdesk.getAsJsonObject("merchant_info");
        if (merchant != null) {
            // 1: the user types the amount (up to the balance)
            merchant.addProperty("withdraw_type", "1");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", "stand-in-user");
        user.addProperty("m_name", store.get("pay.real_name") == null ? "" : store.get("pay.real_name"));
        user.addProperty("open_type", "1");
        user.addProperty("need_redirect_bind", false);
        user.addProperty("need_union_pass", false);
        cashdesk.add("user_info", user);
        JsonObject payTypes = cashdesk.getAsJsonObject("paytype_info");
        if (payTypes != null) {
            JsonObject ali = payTypes.getAsJsonObject("ali_pay");
            if (ali != null) {
                ali.addProperty("account", ALIPAY_ACCOUNT);
                ali.addProperty("need_pwd", "1");
            }
            JsonObject balance = payTypes.getAsJsonObject("balance");
            if (balance != null) {
                balance.addProperty("fixed_amount_flag", "0");
            }
            JsonObject quick = new JsonObject();
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.list("pay.cards")) {
                JsonObject row = card.deepCopy();
                row.addProperty("activated", "1");
                row.addProperty("need_pwd", "1");
                cards.add(row);
            }
            quick.add("cards", cards);
            quick.addProperty("show_add_card", "1");
            payTypes.add("quick_pay", quick);
        }
        JsonObject confirm = new JsonObject();
        confirm.addProperty("button_text", "Withdraw");
        JsonObject account = new JsonObject();
        account.addProperty("enabled_flag", "1");
        account.addProperty("notice", "");
        confirm.add("pay_account", account);
        cashdesk.add("confirm_info", confirm);
        JsonObject verify = new JsonObject();
        verify.addProperty("add_card_tip", "");
        JsonObject tips = new JsonObject();
        tips.addProperty("alipay_tip", "Arrives in your Alipay account");
        tips.addProperty("quick_tip", "");
        tips.addProperty("quick_pay_tip", "");
        verify.add("method_tips", tips);
        cashdesk.add("verify_info", verify);
    }

    /**
     * A withdraw confirm: a wrong password is refused (the pay gateway's code); otherwise the
     * withdraw is accepted with a trade number and kept as requested, the balance untouched.
     */
    static JsonObject confirm(JsonObject request, Store store) {
        JsonObject biz = biz(request);
        String held = store.get("pay.password");
        if (held != null && biz.has("password") && !held.equals(biz.get("password").getAsString())) {
            return PayEndpoints.wrap(PayEndpoints.code(PayEndpoints.WRONG_PASSWORD, "wrong password"));
        }
        String tradeNo = "W" + store.nextId();
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("trade_no", tradeNo);
        withdraw.addProperty("amount", biz.has("pay_amount") ? biz.get("pay_amount").getAsString() : "0");
        store.add("pay.withdraws", withdraw);
        store.set("pay.withdraw_trade_no", tradeNo);
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "submitted");
        response.addProperty("trade_no", tradeNo);
        return PayEndpoints.wrap(response);
    }

    /** The withdraw's state: the amount asked, to the Alipay account, still processing. */
    static JsonObject query(JsonObject request, Store store) {
        String tradeNo = store.get("pay.withdraw_trade_no");
        String amount = "0";
        for (JsonObject withdraw : store.list("pay.withdraws")) {
            if (withdraw.get("trade_no").getAsString().equals(tradeNo)) {
                amount = withdraw.get("amount").getAsString();
            }
        }
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        response.addProperty("trade_no", tradeNo == null ? "" : tradeNo);
        response.addProperty("merchant_id", "stand-in-merchant");
        response.addProperty("account", ALIPAY_ACCOUNT);
        response.addProperty("account_mask", ALIPAY_ACCOUNT);
        response.addProperty("account_name", "Alipay");
        response.addProperty("bank_name", "Alipay");
        response.addProperty("amount", Long.parseLong(amount));
        response.addProperty("trade_status", "PROCESSING");
        response.addProperty("create_time", System.currentTimeMillis() / 1000);
        response.addProperty("finish_time", 0);
        response.addProperty("with_draw_type", "alipay");
        response.addProperty("fail_msg", "");
        return PayEndpoints.wrap(response);
    }
}
