// Stand-in back end, pay gateway's wallet withdraw (the Caijing pay servers can't be had). The
// cashdesk answer gets what the withdraw pages read: the balance the store keeps ("pay.balance"),
// the payout accounts (the Alipay account the user set on the fast-arrival page, kept as
// "pay.alipay_account" with its holder's name, and the bound cards), the confirm button's state and
// the method tips. Once the withdraws asked for today reach the daily limit ("pay.withdraw_daily_limit",
// 3 unless set) the cashdesk answers the gateway's limit code and the app shows its limit page.
// A withdraw confirm checks the password against the one held (in the one form both the withdraw
// page's and the set-password pages' forms come to) and the amount against the balance;
// to a bank card it first sends an SMS code to the card's mobile (logged, kept with its token) and
// wants that code back. An accepted withdraw gets a trade number and is kept; its query answers it,
// by the trade number asked, PROCESSING for ever: the stand-in never pays out, so no money moves and
// the balance stays as it was.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cashier.flow.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class WithdrawEndpoints implements Endpoints {
    /** The gateway's code for a flow it limits (its characters 2 to 5 read "4009"). */
    public static final String LIMITED = "CD4009";
    /** The gateway's code when a withdraw to a card waits for the SMS code it sent. */
    public static final String SMS_NEEDED = "CD2105";
    /** The gateway's code for a wrong SMS code. */
    public static final String WRONG_SMS_CODE = "PS1302";
    private static final Random RANDOM = new Random();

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

    static String text(JsonObject json, String field) {
        return json.has(field) && !json.get(field).isJsonNull() ? json.get(field).getAsString() : "";
    }

    /** The wallet user's id: made once and kept, so every answer names the same user. */
    static String uid(Store store) {
        synchronized (store) {
            String uid = store.get("pay.uid");
            if (uid == null) {
                uid = "U" + store.nextId();
                store.set("pay.uid", uid);
            }
            return uid;
        }
    }

    /** An account as the gateway shows it: its first three and last four characters. */
    static String mask(String account) {
        if (account == null) {
            return "";
        }
        return account.length() > 7 ? account.substring(0, 3) + "****" + account.substring(account.length() - 4) : account;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** How many withdraws the user asked for today. */
    static int withdrawsToday(Store store) {
        int count = 0;
        for (JsonObject withdraw : store.list("pay.withdraws")) {
            if (today().equals(text(withdraw, "date"))) {
                count++;
            }
        }
        return count;
    }

    static int dailyLimit(Store store) {
        String limit = store.get("pay.withdraw_daily_limit");
        return limit == null ? 3 : Integer.parseInt(limit);
    }

    /** Adds what the withdraw pages read to the cashdesk answer. */
    static void addWithdrawInfo(JsonObject cashdesk, Store store) {
        if (withdrawsToday(store) >= dailyLimit(store)) {
            cashdesk.addProperty("code", LIMITED);
            cashdesk.addProperty("msg", "Today's withdraws have reached the limit");
        }
        JsonObject merchant = cashdesk.getAsJsonObject("merchant_info");
        if (merchant != null) {
            // 1: the user types the amount (up to the balance)
            merchant.addProperty("withdraw_type", "1");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid(store));
        user.addProperty("m_name", store.get("pay.real_name") == null ? "" : store.get("pay.real_name"));
        user.addProperty("mobile", mask(store.get("pay.mobile")));
        user.addProperty("open_type", "1");
        user.addProperty("need_redirect_bind", false);
        user.addProperty("need_union_pass", false);
        cashdesk.add("user_info", user);
        JsonObject payTypes = cashdesk.getAsJsonObject("paytype_info");
        if (payTypes != null) {
            JsonObject ali = payTypes.getAsJsonObject("ali_pay");
            if (ali != null) {
                // empty until the user sets an account on the fast-arrival page
                ali.addProperty("account", mask(store.get("pay.alipay_account")));
                // the withdraw pages and the counter ask for the pay password before Alipay when one is held
                ali.addProperty("need_pwd", store.get("pay.password") != null ? "1" : "0");
            }
            JsonObject balance = payTypes.getAsJsonObject("balance");
            if (balance != null) {
                balance.addProperty("fixed_amount_flag", "0");
            }
            JsonObject quick = new JsonObject();
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.list("pay.cards")) {
                JsonObject row = card.deepCopy();
                // a card bound and signed (status 1) can take a withdraw
                row.addProperty("activated", "1".equals(text(card, "status")) ? "1" : "0");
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
     * The withdraw calls other than the query, by their biz method: the withdraw's cashdesk (create),
     * setting the payout account, and the withdraw confirm.
     */
    static JsonObject confirm(JsonObject request, Store store) {
        String method = bizMethod(request);
        if (method.contains("setaccountinfo")) {
            return setAccount(biz(request), store);
        }
        if (method.contains("create")) {
            return PayEndpoints.wrap(PayEndpoints.cashdesk(store));
        }
        return withdraw(biz(request), store);
    }

    /**
     * A withdraw confirm: a wrong password is refused (the pay gateway's code), so is an amount over
     * the balance; one to a bank card without the SMS code sends a code first; otherwise the withdraw
     * is accepted with a trade number and kept as requested, the balance untouched.
     */
    static JsonObject withdraw(JsonObject biz, Store store) {
        String held = store.get("pay.password");
        if (held != null && biz.has("password")) {
            // the password check's answer: the tries left on a wrong one (MT1001, as the page reads it)
            String sent = text(biz, "password");
            JsonObject check = PayUserCardEndpoints.checkPassword(PayEndpoints.pwdOnly(sent), store);
            if (!PayEndpoints.OK.equals(text(check, "code"))) {
                return PayEndpoints.wrap(check);
            }
        }
        long amount = biz.has("pay_amount") ? Long.parseLong(text(biz, "pay_amount")) : 0;
        if (amount <= 0 || amount > PayEndpoints.balance(store)) {
            return PayEndpoints.wrap(PayEndpoints.code("CD2103", "The amount is more than the balance"));
        }
        String cardNo = text(biz, "card_no");
        JsonObject card = cardNo.isEmpty() ? null : store.find("pay.cards", "card_no", cardNo);
        if (card != null) {
            if (!biz.has("sms_code")) {
                return PayEndpoints.wrap(sendSms(card, amount, store));
            }
            JsonObject sent = store.find("pay.withdraw_sms", "token", text(biz, "confirm_params"));
            if (sent == null || !text(sent, "code").equals(text(biz, "sms_code")) || Long.parseLong(text(sent, "amount")) != amount) {
                return PayEndpoints.wrap(PayEndpoints.code(WRONG_SMS_CODE, "Wrong verification code"));
            }
            store.remove("pay.withdraw_sms", "token", text(sent, "token"));
        }
        String tradeNo = "W" + store.nextId();
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("trade_no", tradeNo);
        withdraw.addProperty("amount", String.valueOf(amount));
        withdraw.addProperty("date", today());
        withdraw.addProperty("create_time", System.currentTimeMillis() / 1000);
        if (card != null) {
            withdraw.addProperty("account_type", "quickpay");
            withdraw.addProperty("account", text(card, "card_no_mask"));
            withdraw.addProperty("account_name", text(card, "bank_name"));
        } else {
            withdraw.addProperty("account_type", "alipay");
            withdraw.addProperty("account", mask(store.get("pay.alipay_account")));
            withdraw.addProperty("account_name", "Alipay");
        }
        store.add("pay.withdraws", withdraw);
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "submitted");
        response.addProperty("trade_no", tradeNo);
        return PayEndpoints.wrap(response);
    }

    /**
     * A password as the gateway compares it: the md5 hex the pages hash it to. The withdraw page sends
     * that as it is; the set-password pages send it in their cipher (URL-safe Base64 of the Tfcc
     * stand-in's AES under the pages' key, over the URL-safe Base64 of the hex), taken off here.
     */
    static String hashed(String pwd) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(ViewUtils.secretKey, 16), "AES"));
            byte[] hex = Base64.getUrlDecoder().decode(cipher.doFinal(Base64.getUrlDecoder().decode(pwd)));
            return new String(hex, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // not in the cipher: the hex itself
            return pwd;
        }
    }

    /** Sends a six-digit code to the card's mobile for this withdraw and answers its token. */
    static JsonObject sendSms(JsonObject card, long amount, Store store) {
        JsonObject sent = new JsonObject();
        String token = "WS" + store.nextId();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sent.addProperty("token", token);
        sent.addProperty("code", code);
        sent.addProperty("amount", String.valueOf(amount));
        store.add("pay.withdraw_sms", sent);
        System.out.println("backend: withdraw SMS code " + code + " sent to " + text(card, "mobile"));
        JsonObject response = PayEndpoints.code(SMS_NEEDED, "A verification code was sent to the card's mobile");
        response.addProperty("sms_token", token);
        return response;
    }

    /** The fast-arrival page's account: kept for the user, shown masked on the cashdesk from then on. */
    static JsonObject setAccount(JsonObject biz, Store store) {
        JsonObject info = biz.has("account_info") && biz.get("account_info").isJsonObject() ? biz.getAsJsonObject("account_info") : new JsonObject();
        String account = text(info, "account").trim();
        String name = text(info, "account_name").trim();
        if (account.isEmpty() || name.isEmpty()) {
            return PayEndpoints.wrap(PayEndpoints.code("CD2001", "Account and name are needed"));
        }
        String realName = store.get("pay.real_name");
        if (realName != null && !realName.equals(name)) {
            return PayEndpoints.wrap(PayEndpoints.code("CD2002", "The account holder's name is not the wallet's real name"));
        }
        store.set("pay.alipay_account", account);
        store.set("pay.alipay_account_name", name);
        return PayEndpoints.wrap(PayEndpoints.code(PayEndpoints.OK, "account set"));
    }

    /** The withdraw asked for by trade number: its amount and account, still processing, and when it should arrive. */
    static JsonObject query(JsonObject request, Store store) {
        JsonObject biz = biz(request);
        String tradeNo = text(biz, "trade_no");
        JsonObject withdraw = store.find("pay.withdraws", "trade_no", tradeNo);
        if (withdraw == null) {
            return PayEndpoints.wrap(PayEndpoints.code("CD3001", "No such withdraw"));
        }
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        response.addProperty("trade_no", tradeNo);
        response.addProperty("merchant_id", text(biz, "merchant_id"));
        response.addProperty("account", text(withdraw, "account"));
        response.addProperty("account_mask", text(withdraw, "account"));
        response.addProperty("account_name", text(withdraw, "account_name"));
        response.addProperty("bank_name", text(withdraw, "account_name"));
        response.addProperty("amount", Long.parseLong(text(withdraw, "amount")));
        response.addProperty("trade_status", "PROCESSING");
        response.addProperty("create_time", withdraw.get("create_time").getAsLong());
        // The expected arrival: two hours after the request to Alipay, a day after it to a bank card.
        long hours = "alipay".equals(text(withdraw, "account_type")) ? 2 : 24;
        response.addProperty("finish_time", withdraw.get("create_time").getAsLong() + hours * 3600);
        response.addProperty("with_draw_type", text(withdraw, "account_type"));
        response.addProperty("fail_msg", "");
        return PayEndpoints.wrap(response);
    }
}
