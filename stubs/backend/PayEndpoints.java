// Stand-in back end, pay gateway (the Caijing pay servers can't be had): the cashdesk (pay types on
// offer), trade create, trade confirm and query, the user's bound cards, pay password, real name and
// wallet balance. It keeps what the requests send (cards, password, real name) in the Store, checks
// a password against the one it holds, and answers every payment unpaid: no money ever moves. Only
// a test may set payments paid, with setPaid(true).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class PayEndpoints implements Endpoints {
    /** Gateway codes the cashier reads. */
    public static final String OK = "CD0000";
    public static final String NOT_PAID = "CD3002";
    public static final String WRONG_PASSWORD = "CD2102";

    private static volatile boolean paid;

    /** For tests only: answer payments paid from now on. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void register(BackendServer server) {
        server.handle("/gateway-u", PayEndpoints::userGateway);
        server.handle("/gateway-u/", PayEndpoints::userGateway);
        server.handle("/gateway-cashier2", PayEndpoints::tradeGateway);
        server.handle("/gateway-cashier2/cd-trade-create", (request, store) -> tradeCreate(store));
        server.handle("/gateway-cashier2/cd-trade-confirm", PayEndpoints::tradeConfirm);
        server.handle("/gateway-cashier2/cd-change-paytype", (request, store) -> tradeCreate(store));
        server.handle("/gateway-cashier2/cd-trade-query", (request, store) -> tradeQuery(store));
        server.handle("/gateway-cashier2/cd-withdraw-query", (request, store) -> tradeQuery(store));
    }

    /** The method of a gateway call: the "method" field, else the one inside biz_content. */
    static String method(JsonObject request) {
        if (request.has("method")) {
            return request.get("method").getAsString();
        }
        return "";
    }

    static JsonObject wrap(JsonObject response) {
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        answer.addProperty("log_id", String.valueOf(System.nanoTime()));
        return answer;
    }

    static JsonObject code(String code, String msg) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("msg", msg);
        return response;
    }

    /** The user gateway: pre-cashdesk, user info (cards, password set, real name), card binding. */
    static Object userGateway(JsonObject request, Store store) {
        String method = method(request);
        switch (method) {
            case "tp.cashdesk.user_info":
                return wrap(userInfo(store));
            case "tp.cashdesk.card_bind":
                return wrap(bindCard(request, store));
            case "tp.cashdesk.set_pwd":
            case "tp.cashdesk.reset_pwd":
                if (request.has("pwd")) {
                    store.set("pay.password", request.get("pwd").getAsString());
                }
                return wrap(code(OK, "password set"));
            case "tp.customer.query_auth_info":
                return wrap(authInfo(store));
            case "tp.customer.api_create_authorization":
                return wrap(createAuthorization(store));
            case "tp.cashdesk.ulpay_auth_url":
                if (request.has("real_name")) {
                    store.set("pay.real_name", request.get("real_name").getAsString());
                }
                return wrap(code(OK, "authorized"));
            default:
                return wrap(cashdesk(store));
        }
    }

    /** The trade gateway when called without a path. */
    static Object tradeGateway(JsonObject request, Store store) {
        String method = method(request);
        if (WithdrawEndpoints.isWithdraw(request)) {
            return method.contains("query") ? WithdrawEndpoints.query(request, store) : WithdrawEndpoints.confirm(request, store);
        }
        if (method.contains("confirm")) {
            return tradeConfirm(request, store);
        }
        if (method.contains("query")) {
            return tradeQuery(store);
        }
        return tradeCreate(store);
    }

    /** The cashdesk: trade, merchant and the pay types on offer (WeChat, Alipay, balance, card). */
    static JsonObject cashdesk(Store store) {
        JsonObject response = code(OK, "success");
        JsonObject trade = new JsonObject();
        String tradeNo = store.get("pay.trade_no");
        if (tradeNo == null) {
            tradeNo = "T" + store.nextId();
            store.set("pay.trade_no", tradeNo);
        }
        trade.addProperty("trade_no", tradeNo);
        trade.addProperty("out_trade_no", "O" + tradeNo);
        trade.addProperty("amount", 100);
        response.add("trade_info", trade);
        JsonObject merchant = new JsonObject();
        merchant.addProperty("merchant_id", "stand-in-merchant");
        merchant.addProperty("app_id", "stand-in-app");
        response.add("merchant_info", merchant);
        JsonObject payTypes = new JsonObject();
        JsonArray channels = new JsonArray();
        channels.add("wx");
        channels.add("alipay");
        channels.add("balance");
        channels.add("quickpay");
        payTypes.add("pay_channels", channels);
        payTypes.addProperty("default_pay_channel", "wx");
        payTypes.add("wx_pay", channel("WeChat Pay"));
        payTypes.add("ali_pay", channel("Alipay"));
        JsonObject balance = channel("Balance");
        balance.addProperty("balance_amount", balance(store));
        payTypes.add("balance", balance);
        response.add("paytype_info", payTypes);
        WithdrawEndpoints.addWithdrawInfo(response, store);
        return response;
    }

    static JsonObject channel(String title) {
        JsonObject channel = new JsonObject();
        channel.addProperty("title", title);
        channel.addProperty("sub_title", "");
        channel.addProperty("status", "1");
        channel.addProperty("need_pwd", "0");
        channel.addProperty("icon_url", "");
        channel.addProperty("msg", "");
        return channel;
    }

    static int balance(Store store) {
        String value = store.get("pay.balance");
        return value == null ? 0 : Integer.parseInt(value);
    }

    static JsonObject tradeCreate(Store store) {
        return wrap(cashdesk(store));
    }

    /**
     * A trade confirm: a password is checked against the one held; the payment itself is answered
     * unpaid (CD3002) unless a test set it paid.
     */
    static Object tradeConfirm(JsonObject request, Store store) {
        String held = store.get("pay.password");
        if (held != null && request.has("pwd") && !held.equals(request.get("pwd").getAsString())) {
            return wrap(code(WRONG_PASSWORD, "wrong password"));
        }
        if (paid) {
            return wrap(code(OK, "paid"));
        }
        return wrap(code(NOT_PAID, "not paid"));
    }

    /** The status of the trade: processing (never paid) unless a test set payments paid. */
    static Object tradeQuery(Store store) {
        JsonObject response = code(OK, "success");
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_no", store.get("pay.trade_no"));
        trade.addProperty("status", paid ? "SUCCESS" : "PROCESSING");
        response.add("trade_info", trade);
        return wrap(response);
    }

    /** The user's cards, whether a pay password is set, the real name and the balance. */
    static JsonObject userInfo(Store store) {
        JsonObject response = code(OK, "success");
        JsonArray cards = new JsonArray();
        for (JsonObject card : store.list("pay.cards")) {
            cards.add(card);
        }
        response.add("cards", cards);
        JsonObject user = new JsonObject();
        user.addProperty("pwd_status", store.get("pay.password") == null ? "0" : "1");
        user.addProperty("auth_status", store.get("pay.real_name") == null ? "0" : "1");
        user.addProperty("real_name", store.get("pay.real_name") == null ? "" : store.get("pay.real_name"));
        user.addProperty("balance", balance(store));
        response.add("user_info", user);
        return response;
    }

    /** Whether the account has authorized the merchant and holds a real name, and what it would share. */
    static JsonObject authInfo(Store store) {
        JsonObject response = code("UM0000", "success");
        response.addProperty("is_authorize", "1".equals(store.get("pay.authorized")) ? 1 : 0);
        response.addProperty("is_auth", store.get("pay.real_name") == null ? 0 : 1);
        JsonObject info = new JsonObject();
        JsonObject business = new JsonObject();
        business.addProperty("title", "Tutoring");
        business.addProperty("url", "");
        info.add("business_brief_info", business);
        info.addProperty("propose_desc", "Tutoring asks to use your verified real name");
        JsonArray contents = new JsonArray();
        contents.add("Your real name");
        contents.add("Your ID number");
        info.add("propose_contents", contents);
        JsonArray agreements = new JsonArray();
        JsonObject agreement = new JsonObject();
        agreement.addProperty("title", "Authorization agreement");
        agreement.addProperty("url", "https://pay.example/agreement/authorization");
        agreements.add(agreement);
        info.add("agreement_contents", agreements);
        info.addProperty("not_agreement_url", "https://pay.example/agreement/not_real_name");
        response.add("authorization_agreement_info", info);
        return response;
    }

    /** Keeps the authorization; it needs a real name held. */
    static JsonObject createAuthorization(Store store) {
        if (store.get("pay.real_name") == null) {
            return code("UM1001", "No real name on this account");
        }
        store.set("pay.authorized", "1");
        JsonObject response = code("UM0000", "success");
        JsonObject state = new JsonObject();
        state.addProperty("authorize_state", 1);
        response.add("base_authorization_info", state);
        return response;
    }

    /** Keeps the card sent (number, bank, mobile) and answers its id. */
    static JsonObject bindCard(JsonObject request, Store store) {
        JsonObject card = new JsonObject();
        card.addProperty("bank_card_id", String.valueOf(store.nextId()));
        for (String field : new String[]{"card_no", "bank_name", "bank_code", "mobile", "card_type"}) {
            if (request.has(field)) {
                card.add(field, request.get(field));
            }
        }
        store.add("pay.cards", card);
        JsonObject response = code(OK, "card bound");
        response.add("card_info", card);
        return response;
    }
}
