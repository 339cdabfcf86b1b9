// Stand-in back end, pay gateway (the Caijing pay servers can't be had): binding a bank card,
// the user's cards and the pay password. It answers the user methods the bind-card, bank-card and
// password pages call, on both gateway paths (they post to either), and hands every other method to
// PayEndpoints. Cards, the pay password and the real name are kept in the Store under PayEndpoints'
// keys ("pay.cards", "pay.password", "pay.real_name"); a password sent is checked against the one held.
// A card is bound in two steps, as the agreement-pay service does it: "signsms" keeps the card and
// sends a six-digit code (logged and kept as "pay.sms_code"), "bindcardsign" with that code binds it.
// No money moves: payments stay with PayEndpoints, which answers them unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

public final class PayUserCardEndpoints implements Endpoints {
    /** The code the gateway gives for a wrong password (with "left_times"). */
    public static final String WRONG_PASSWORD = "MT1001";
    private static final Random RANDOM = new Random();

    @Override
    public void register(BackendServer server) {
        // Registered after PayEndpoints (names are taken in order), so these replace its paths and
        // hand on what they do not answer.
        server.handle("/gateway-u", (request, store) -> answer(request, store, false));
        server.handle("/gateway-u/", (request, store) -> answer(request, store, false));
        server.handle("/gateway-cashier2", (request, store) -> answer(request, store, true));
        server.handle("/merc-front-web/agreementpay/signsms", PayUserCardEndpoints::signSms);
        server.handle("/merc-front-web/agreementpay/bindcardsign", PayUserCardEndpoints::bindCardSign);
        server.handle("/merc-front-web/agreementpay/checkuserinfo", PayUserCardEndpoints::checkUserInfo);
    }

    static Object answer(JsonObject request, Store store, boolean tradePath) {
        JsonObject biz = bizContent(request);
        switch (PayEndpoints.method(request)) {
            case "tp.cashdesk.card_add":
                return PayEndpoints.wrap(cardAdd(store));
            case "tp.cashdesk.card_info":
                return PayEndpoints.wrap(cardInfo(biz));
            case "tp.member_bankcard.api_query_support_bank":
                return PayEndpoints.wrap(supportBanks());
            case "tp.cashdesk.user_info":
                return PayEndpoints.wrap(userInfo(store));
            case "tp.cashdesk.check_pwd":
                return PayEndpoints.wrap(checkPassword(biz, store));
            case "tp.cashdesk.set_pwd":
            case "tp.cashdesk.reset_pwd":
            case "tp.cashdesk.open_account":
                return PayEndpoints.wrap(setPassword(biz, store));
            case "tp.cashdesk.modify_pwd":
                return PayEndpoints.wrap(modifyPassword(biz, store));
            case "tp.cashdesk.un_bind_card":
                return PayEndpoints.wrap(unbindCard(biz, store));
            case "tp.cashdesk.ulpay_auth_url":
                return PayEndpoints.wrap(authUrl(request, store));
            case "tp.cashdesk.user_verify":
                return PayEndpoints.wrap(userVerify(biz, store));
            case "tp.cashdesk.repair_mobile":
                return PayEndpoints.wrap(repairMobile(biz, store));
            case "tp.cashdesk.relation_info":
                return PayEndpoints.wrap(relationInfo(store));
            case "tp.member_auth.compare_real_name":
                return PayEndpoints.wrap(compareRealName(store));
            default:
                return tradePath ? PayEndpoints.tradeGateway(request, store) : PayEndpoints.userGateway(request, store);
        }
    }

    /** The biz_content form field as JSON (empty when absent or not JSON). */
    static JsonObject bizContent(JsonObject request) {
        if (request.has("biz_content")) {
            try {
                JsonElement element = JsonParser.parseString(request.get("biz_content").getAsString());
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: treated as empty
            }
        }
        return new JsonObject();
    }

    static String text(JsonObject json, String field) {
        return json.has(field) && !json.get(field).isJsonNull() ? json.get(field).getAsString() : "";
    }

    /**
     * The account's state toward binding: 3 when a pay password is held, 2 when its mobile has a pay
     * account through another app, else 1 (a new account).
     */
    static JsonObject account(Store store) {
        JsonObject info = new JsonObject();
        String realName = store.get("pay.real_name");
        String mobile = store.get("pay.mobile");
        info.addProperty("uid", WithdrawEndpoints.uid(store));
        info.addProperty("mobile", mobile == null ? "" : mobile);
        info.addProperty("m_name", realName == null ? "" : realName);
        info.addProperty("auth_status", realName == null ? "0" : "1");
        info.addProperty("pwd_status", store.get("pay.password") == null ? "0" : "1");
        // 2: the account's mobile has a pay account through another app (welcome back)
        boolean related = mobile != null && mobile.equals(store.get("pay.related_mobile")) && store.get("pay.related_app") != null;
        info.addProperty("pay_id_state", store.get("pay.password") != null ? 3 : related ? 2 : 1);
        return info;
    }

    /** Starts a binding: the agreement-pay parameters (with the order number) and the account's state. */
    static JsonObject cardAdd(Store store) {
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        JsonObject params = new JsonObject();
        params.addProperty("bizOrderNo", "B" + store.nextId());
        params.addProperty("merchantId", "stand-in-merchant");
        response.add("ul_url_params", params);
        response.add("bind_card_info", account(store));
        return response;
    }

    /** The bank of a card number (its first digits); a number shorter than 10 digits is refused. */
    static JsonObject cardInfo(JsonObject biz) {
        String cardNo = text(biz, "card_no").replace(" ", "");
        if (cardNo.length() < 10) {
            return PayEndpoints.code("CD2001", "Card number not recognized");
        }
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        JsonObject card = new JsonObject();
        boolean credit = cardNo.startsWith("4") || cardNo.startsWith("5");
        card.addProperty("bank_name", "Stand-in Bank");
        card.addProperty("bank_code", "SIB");
        card.addProperty("card_type", credit ? "2" : "1");
        card.addProperty("card_type_name", credit ? "Credit card" : "Debit card");
        card.addProperty("icon_url", bankIcon("SIB"));
        response.add("card_info", card);
        response.add("user_agreement_list", new JsonArray());
        return response;
    }

    /** A bank's logo address on this server (it holds no logos: the page keeps its placeholder). */
    static String bankIcon(String bankCode) {
        return System.getProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1/") + "pay/icons/" + bankCode + ".png";
    }

    /** The supported banks; the member bank-card service answers success as MB0000. */
    static JsonObject supportBanks() {
        JsonObject response = PayEndpoints.code("MB0000", "success");
        JsonArray debit = new JsonArray();
        JsonArray credit = new JsonArray();
        JsonObject bank = new JsonObject();
        bank.addProperty("bank_code", "SIB");
        bank.addProperty("bank_name", "Stand-in Bank");
        bank.addProperty("icon_url", bankIcon("SIB"));
        bank.addProperty("display_name", "Stand-in Bank");
        debit.add(bank);
        credit.add(bank.deepCopy());
        // A second bank that takes credit cards only.
        JsonObject creditOnly = new JsonObject();
        creditOnly.addProperty("bank_code", "NSB");
        creditOnly.addProperty("bank_name", "North Stand-in Bank");
        creditOnly.addProperty("icon_url", bankIcon("NSB"));
        creditOnly.addProperty("display_name", "North Stand-in Bank");
        credit.add(creditOnly);
        response.add("debit_banks", debit);
        response.add("credit_banks", credit);
        return response;
    }

    /** PayEndpoints' user info (cards, password set, real name) with the account's ids and state. */
    static JsonObject userInfo(Store store) {
        JsonObject response = PayEndpoints.userInfo(store);
        JsonObject user = response.getAsJsonObject("user_info");
        for (java.util.Map.Entry<String, JsonElement> field : account(store).entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        return response;
    }

    /** Checks a password against the one held; a wrong one says how many tries are left. */
    static JsonObject checkPassword(JsonObject biz, Store store) {
        String held = store.get("pay.password");
        if (held == null) {
            return PayEndpoints.code("MT1002", "No pay password set");
        }
        if (!WithdrawEndpoints.hashed(held).equals(WithdrawEndpoints.hashed(text(biz, "pwd")))) {
            int left = 5;
            String tries = store.get("pay.password_tries");
            if (tries != null) {
                left = Integer.parseInt(tries);
            }
            left = Math.max(0, left - 1);
            store.set("pay.password_tries", String.valueOf(left));
            JsonObject response = PayEndpoints.code(WRONG_PASSWORD, "Wrong pay password");
            response.addProperty("left_times", left);
            return response;
        }
        store.set("pay.password_tries", "5");
        return PayEndpoints.code(PayEndpoints.OK, "success");
    }

    static JsonObject setPassword(JsonObject biz, Store store) {
        String pwd = text(biz, "pwd");
        if (pwd.isEmpty()) {
            return PayEndpoints.code("MT1003", "No password given");
        }
        // A reset after the real-name check carries the code sent to the account's mobile.
        String sms = text(biz, "sms");
        if (!sms.isEmpty() && !sms.equals(store.get("pay.sms_code"))) {
            return PayEndpoints.code("MT1004", "Wrong verification code");
        }
        store.set("pay.password", pwd);
        return PayEndpoints.code(PayEndpoints.OK, "password set");
    }

    /** A change of password needs the old one. */
    static JsonObject modifyPassword(JsonObject biz, Store store) {
        String held = store.get("pay.password");
        if (held != null && !WithdrawEndpoints.hashed(held).equals(WithdrawEndpoints.hashed(text(biz, "old_pwd")))) {
            return PayEndpoints.code(WRONG_PASSWORD, "Wrong pay password");
        }
        return setPassword(biz, store);
    }

    /** Unbinding a card needs the pay password. */
    static JsonObject unbindCard(JsonObject biz, Store store) {
        JsonObject check = checkPassword(biz, store);
        if (!PayEndpoints.OK.equals(text(check, "code"))) {
            return check;
        }
        String cardNo = text(biz, "card_no");
        int removed = store.remove("pay.cards", "card_no", cardNo) + store.remove("pay.cards", "bank_card_id", cardNo);
        return removed > 0 ? PayEndpoints.code(PayEndpoints.OK, "card unbound") : PayEndpoints.code("CD2002", "No such card");
    }

    /** Sends a six-digit code to the mobile (logged and kept as "pay.sms_code"). */
    static String sendCode(Store store, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.set("pay.sms_code", code);
        System.out.println("backend: pay SMS code " + code + " sent to " + mobile);
        return code;
    }

    static String mask(String mobile) {
        return mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** The real-name check's parameters, as the query of the auth URL (a one-time token). */
    static JsonObject authUrl(JsonObject request, Store store) {
        if (request.has("real_name")) {
            store.set("pay.real_name", request.get("real_name").getAsString());
        }
        String token = "A" + store.nextId();
        store.set("pay.auth_token", token);
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        response.addProperty("auth_url", "https://wallet.example/ulpay/auth?merchantId=stand-in-merchant&authToken=" + token);
        return response;
    }

    /**
     * The real-name check before a password reset: the name and ID number given must be the ones the
     * account holds, with the auth URL's token. It answers the token back for the reset's next step.
     */
    static Object checkUserInfo(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        String token = store.get("pay.auth_token");
        if (token == null || !token.equals(text(request, "authToken"))) {
            answer.addProperty("retCode", "1001");
            answer.addProperty("retMsg", "The check has expired, start again");
            return answer;
        }
        String name = store.get("pay.real_name");
        String idNo = store.get("pay.id_no");
        if (name == null || !name.equals(text(request, "userName")) || idNo == null || !idNo.equals(text(request, "idNo"))) {
            answer.addProperty("retCode", "1003");
            answer.addProperty("retMsg", "The name or ID number does not match the account");
            return answer;
        }
        answer.addProperty("retCode", "0000");
        answer.addProperty("retMsg", "");
        answer.addProperty("authToken", token);
        return answer;
    }

    /**
     * A code sent before a change: to the mobile given (binding a phone), else to the account's
     * mobile (a password reset); the mask of the mobile is answered.
     */
    static JsonObject userVerify(JsonObject biz, Store store) {
        String mobile = text(biz, "mobile").replace(" ", "");
        if (mobile.isEmpty()) {
            mobile = store.get("pay.mobile");
        }
        if (mobile == null || mobile.isEmpty()) {
            return PayEndpoints.code("MT1005", "No mobile on the account");
        }
        sendCode(store, mobile);
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        response.addProperty("mobile", mask(mobile));
        return response;
    }

    /**
     * Binds a mobile to the account with the code sent to it. A mobile that already has a pay
     * account through another app ("pay.related_mobile", of app "pay.related_app") answers CD1819:
     * the user is welcomed back to that account.
     */
    static JsonObject repairMobile(JsonObject biz, Store store) {
        String mobile = text(biz, "mobile").replace(" ", "");
        if (text(biz, "sms").isEmpty() || !text(biz, "sms").equals(store.get("pay.sms_code"))) {
            return PayEndpoints.code("MT1004", "Wrong verification code");
        }
        if (mobile.isEmpty()) {
            return PayEndpoints.code("MT1005", "No mobile given");
        }
        store.set("pay.mobile", mobile);
        if (mobile.equals(store.get("pay.related_mobile"))) {
            return PayEndpoints.code("CD1819", "This mobile already has a pay account");
        }
        return PayEndpoints.code(PayEndpoints.OK, "mobile bound");
    }

    /** The other app whose pay account the user's mobile belongs to. */
    static JsonObject relationInfo(Store store) {
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        String mobile = store.get("pay.mobile");
        response.addProperty("mobile", mobile == null ? "" : mask(mobile));
        JsonArray relations = new JsonArray();
        if (store.get("pay.related_app") != null) {
            JsonObject relation = new JsonObject();
            relation.addProperty("app_name", store.get("pay.related_app"));
            relation.addProperty("uid", "stand-in-related-uid");
            relations.add(relation);
        }
        response.add("relation_infos", relations);
        return response;
    }

    /** The real name of this account and of the related one: the same person (one real name held). */
    static JsonObject compareRealName(Store store) {
        JsonObject response = PayEndpoints.code("MP0000", "success");
        response.addProperty("compare_result", "1");
        return response;
    }

    /** First step of binding: keeps the card and sends a code to the bank mobile. */
    static Object signSms(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        String cardNo = text(request, "cardNo");
        if (cardNo.isEmpty() || text(request, "bankMobileNo").isEmpty()) {
            answer.addProperty("code", "1001");
            answer.addProperty("msg", "Card number and mobile are needed");
            return answer;
        }
        String token = "S" + store.nextId();
        JsonObject card = new JsonObject();
        card.addProperty("card_no", cardNo);
        card.addProperty("mobile", text(request, "bankMobileNo"));
        card.addProperty("bank_name", "Stand-in Bank");
        card.addProperty("card_type", "1");
        card.addProperty("card_type_name", "Debit card");
        card.addProperty("card_no_mask", cardNo.length() > 4 ? "**** " + cardNo.substring(cardNo.length() - 4) : cardNo);
        card.addProperty("color_start", "#e85f5f");
        card.addProperty("color_end", "#f08f6f");
        card.addProperty("status", 1);
        card.addProperty("token", token);
        store.put("pay.pending_cards", "token", card);
        sendCode(store, text(request, "bankMobileNo"));
        if (!text(request, "userName").isEmpty()) {
            store.set("pay.real_name", text(request, "userName"));
            store.set("pay.id_no", text(request, "idNo"));
        }
        answer.addProperty("code", "0000");
        answer.addProperty("msg", "");
        // the SMS page's resend reads the same answer as retCode
        answer.addProperty("retCode", "0000");
        answer.addProperty("token", token);
        return answer;
    }

    /** Second step: the code sent binds the kept card. */
    static Object bindCardSign(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        JsonObject pending = store.find("pay.pending_cards", "token", text(request, "token"));
        if (pending == null || !text(request, "smsCode").equals(store.get("pay.sms_code"))) {
            answer.addProperty("retCode", "40091501");
            answer.addProperty("retMsg", "Wrong verification code");
            return answer;
        }
        store.remove("pay.pending_cards", "token", text(request, "token"));
        pending.remove("token");
        pending.addProperty("bank_card_id", String.valueOf(store.nextId()));
        store.add("pay.cards", pending);
        answer.addProperty("retCode", "0000");
        answer.addProperty("retMsg", "card bound");
        return answer;
    }
}
