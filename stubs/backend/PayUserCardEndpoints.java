// Stand-in back end, pay gateway (the Caijing pay servers can't be had), part 09: binding a bank card,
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

    /** The account's state toward binding: 3 when a pay password is held, else 1 (a new account). */
    static JsonObject account(Store store) {
        JsonObject info = new JsonObject();
        String realName = store.get("pay.real_name");
        String mobile = store.get("pay.mobile");
        info.addProperty("uid", "stand-in-uid");
        info.addProperty("mobile", mobile == null ? "" : mobile);
        info.addProperty("m_name", realName == null ? "" : realName);
        info.addProperty("auth_status", realName == null ? "0" : "1");
        info.addProperty("pwd_status", store.get("pay.password") == null ? "0" : "1");
        info.addProperty("pay_id_state", store.get("pay.password") == null ? 1 : 3);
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
        card.addProperty("icon_url", "");
        response.add("card_info", card);
        response.add("user_agreement_list", new JsonArray());
        return response;
    }

    static JsonObject supportBanks() {
        JsonObject response = PayEndpoints.code(PayEndpoints.OK, "success");
        JsonArray debit = new JsonArray();
        JsonArray credit = new JsonArray();
        JsonObject bank = new JsonObject();
        bank.addProperty("bank_code", "SIB");
        bank.addProperty("bank_name", "Stand-in Bank");
        bank.addProperty("icon_url", "");
        bank.addProperty("display_name", "Stand-in Bank");
        debit.add(bank);
        credit.add(bank.deepCopy());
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
        if (!held.equals(text(biz, "pwd"))) {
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
        store.set("pay.password", pwd);
        return PayEndpoints.code(PayEndpoints.OK, "password set");
    }

    /** A change of password needs the old one. */
    static JsonObject modifyPassword(JsonObject biz, Store store) {
        String held = store.get("pay.password");
        if (held != null && !held.equals(text(biz, "old_pwd"))) {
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
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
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
        store.set("pay.sms_code", code);
        System.out.println("backend: pay SMS code " + code + " sent to " + text(request, "bankMobileNo"));
        if (!text(request, "userName").isEmpty()) {
            store.set("pay.real_name", text(request, "userName"));
        }
        answer.addProperty("code", "0000");
        answer.addProperty("msg", "");
        answer.addProperty("token", token);
        return answer;
    }

    /** Second step: the code sent binds the kept card. */
    static Object bindCardSign(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        JsonObject pending = store.find("pay.pending_cards", "token", text(request, "token"));
        if (pending == null || !text(request, "smsCode").equals(store.get("pay.sms_code"))) {
            answer.addProperty("code", "1002");
            answer.addProperty("msg", "Wrong verification code");
            return answer;
        }
        store.remove("pay.pending_cards", "token", text(request, "token"));
        pending.remove("token");
        pending.addProperty("bank_card_id", String.valueOf(store.nextId()));
        store.add("pay.cards", pending);
        answer.addProperty("code", "0000");
        answer.addProperty("msg", "card bound");
        return answer;
    }
}
