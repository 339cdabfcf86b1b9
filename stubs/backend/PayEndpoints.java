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
    public static final String NOT_ENOUGH = "CD2103";
    public static final String WRONG_CODE = "PS1302";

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
        server.handle("/gateway-cashier2/cd-trade-create", PayEndpoints::tradeCreate);
        server.handle("/gateway-cashier2/cd-trade-confirm", PayEndpoints::tradeConfirm);
        server.handle("/gateway-cashier2/cd-change-paytype", (request, store) -> wrap(cashdesk(store)));
        server.handle("/gateway-u/cd-trade-query", PayEndpoints::tradeQuery);
        server.handle("/gateway-cashier2/cd-withdraw-query", PayEndpoints::tradeQuery);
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
            case "tp.cashdesk.card_check":
                return wrap(sendTradeCode(request, store));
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
            return tradeQuery(request, store);
        }
        if (method.contains("create")) {
            return tradeCreate(request, store);
        }
        return wrap(cashdesk(store));
    }

    /** The biz_content form field as JSON (empty when absent or not JSON). */
    static JsonObject biz(JsonObject request) {
        return PayUserCardEndpoints.bizContent(request);
    }

    /** A field of the call: in biz_content, else at the top of the form; "" when absent. */
    static String field(JsonObject request, String name) {
        JsonObject biz = biz(request);
        if (biz.has(name) && !biz.get(name).isJsonNull()) {
            return biz.get(name).getAsString();
        }
        return PayUserCardEndpoints.text(request, name);
    }

    /** The trade being paid (the last one created), or null. */
    static JsonObject currentTrade(Store store) {
        String tradeNo = store.get("pay.trade_no");
        return tradeNo == null ? null : store.find("pay.trades", "trade_no", tradeNo);
    }

    static int amount(JsonObject trade) {
        return trade == null ? 0 : trade.get("amount").getAsInt();
    }

    /** The cashdesk: trade, merchant and the pay types on offer (WeChat, Alipay, balance, card). */
    static JsonObject cashdesk(Store store) {
        JsonObject response = code(OK, "success");
        JsonObject trade = currentTrade(store);
        JsonObject tradeInfo = new JsonObject();
        tradeInfo.addProperty("trade_no", trade == null ? "" : trade.get("trade_no").getAsString());
        tradeInfo.addProperty("out_trade_no", trade == null ? "" : trade.get("out_trade_no").getAsString());
        tradeInfo.addProperty("trade_name", trade == null ? "" : trade.get("trade_name").getAsString());
        tradeInfo.addProperty("amount", amount(trade));
        response.add("trade_info", tradeInfo);
        JsonObject merchant = new JsonObject();
        merchant.addProperty("merchant_id", trade == null ? "" : trade.get("merchant_id").getAsString());
        merchant.addProperty("app_id", trade == null ? "" : trade.get("app_id").getAsString());
        response.add("merchant_info", merchant);
        boolean passwordHeld = store.get("pay.password") != null;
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
        // An empty balance can't pay at all.
        balance.addProperty("status", balance(store) > 0 ? "1" : "0");
        // Paying from the balance asks for the pay password when the account holds one.
        balance.addProperty("need_pwd", passwordHeld ? "1" : "0");
        payTypes.add("balance", balance);
        response.add("paytype_info", payTypes);
        WithdrawEndpoints.addWithdrawInfo(response, store);
        JsonObject user = response.getAsJsonObject("user_info");
        // Whether the balance covers the trade.
        user.addProperty("balance_enabled", balance(store) >= amount(trade) ? "1" : "0");
        // The page where the user resets a forgotten pay password (the checkout's "Forget password").
        user.addProperty("find_pwd_url", "https://pay.example/password/forget/" + WithdrawEndpoints.uid(store));
        JsonObject quick = payTypes.getAsJsonObject("quick_pay");
        if (quick != null) {
            // A bound card is paid with the pay password when the account holds one, else with a
            // code sent to the card's mobile.
            for (com.google.gson.JsonElement card : quick.getAsJsonArray("cards")) {
                card.getAsJsonObject().addProperty("need_pwd", passwordHeld ? "1" : "0");
                card.getAsJsonObject().addProperty("need_sms", passwordHeld ? "0" : "1");
            }
        }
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

    /**
     * A new trade for the merchant's order the request names (merchant, app, out order number,
     * name and amount in cents from biz_content's params), kept in "pay.trades" as the one being paid.
     */
    static Object tradeCreate(JsonObject request, Store store) {
        JsonObject biz = biz(request);
        JsonObject params = biz.has("params") && biz.get("params").isJsonObject() ? biz.getAsJsonObject("params") : biz;
        String tradeNo = "T" + store.nextId();
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_no", tradeNo);
        String outOrderNo = PayUserCardEndpoints.text(params, "out_order_no");
        trade.addProperty("out_trade_no", outOrderNo.isEmpty() ? "O" + tradeNo : outOrderNo);
        trade.addProperty("merchant_id", PayUserCardEndpoints.text(params, "merchant_id"));
        trade.addProperty("app_id", PayUserCardEndpoints.text(params, "app_id"));
        trade.addProperty("trade_name", PayUserCardEndpoints.text(params, "trade_name"));
        int amount = 0;
        try {
            amount = Integer.parseInt(PayUserCardEndpoints.text(params, "total_amount"));
        } catch (NumberFormatException e) {
            // no amount given: nothing to pay
        }
        trade.addProperty("amount", amount);
        trade.addProperty("status", "PROCESSING");
        store.add("pay.trades", trade);
        store.set("pay.trade_no", tradeNo);
        return wrap(cashdesk(store));
    }

    /**
     * A trade confirm: a password is checked against the one held; the payment itself is answered
     * unpaid (CD3002) unless a test set it paid.
     */
    static Object tradeConfirm(JsonObject request, Store store) {
        String held = store.get("pay.password");
        String pwd = field(request, "pwd").isEmpty() ? field(request, "password") : field(request, "pwd");
        if (held != null && !pwd.isEmpty() && !WithdrawEndpoints.hashed(held).equals(WithdrawEndpoints.hashed(pwd))) {
            // The password tries left are counted as the password check counts them.
            return wrap(PayUserCardEndpoints.checkPassword(pwdOnly(pwd), store));
        }
        if (held != null) {
            store.set("pay.password_tries", "5");
        }
        JsonObject trade = currentTrade(store);
        String sms = field(request, "sms");
        if (!sms.isEmpty() && trade != null && trade.has("sms_code") && !sms.equals(trade.get("sms_code").getAsString())) {
            return wrap(code(WRONG_CODE, "Wrong verification code"));
        }
        if ("balance".equals(field(request, "pay_type")) && balance(store) < amount(trade)) {
            return wrap(code(NOT_ENOUGH, "balance not enough"));
        }
        String payType = field(request, "pay_type");
        if ("wx".equals(payType) || "alipay".equals(payType)) {
            return wrap(channelParams(payType, trade));
        }
        if (paid) {
            if (trade != null) {
                trade.addProperty("status", "SUCCESS");
                if ("balance".equals(field(request, "pay_type"))) {
                    store.set("pay.balance", String.valueOf(balance(store) - amount(trade)));
                }
            }
            return wrap(code(OK, "paid"));
        }
        return wrap(code(NOT_PAID, "not paid"));
    }

    /**
     * WeChat and Alipay are paid in their own apps: the gateway answers a trade confirm with the params
     * their SDKs take (the trade stays unpaid; the app's channel reports what the outside app answers).
     */
    static JsonObject channelParams(String payType, JsonObject trade) {
        String tradeNo = trade == null ? "" : trade.get("trade_no").getAsString();
        JsonObject param = new JsonObject();
        param.addProperty("appid", payType + "_app");
        param.addProperty("partnerid", trade == null ? "" : trade.get("merchant_id").getAsString());
        param.addProperty("prepayid", tradeNo);
        param.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        param.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        param.addProperty("order_info", "out_trade_no=" + tradeNo);
        param.addProperty("sign", Integer.toHexString(param.toString().hashCode()));
        param.addProperty("sign_type", "RSA");
        JsonObject scene = new JsonObject();
        scene.add("pay_param", param);
        JsonObject payParams = new JsonObject();
        payParams.addProperty("channel", payType);
        payParams.addProperty("scene", scene.toString());
        JsonObject response = code(OK, "success");
        response.addProperty("trade_no", tradeNo);
        response.add("pay_params", payParams);
        return response;
    }

    static JsonObject pwdOnly(String pwd) {
        JsonObject biz = new JsonObject();
        biz.addProperty("pwd", pwd);
        return biz;
    }

    /** The status of the trade the request names (else the current one): as the store keeps it. */
    static Object tradeQuery(JsonObject request, Store store) {
        String tradeNo = field(request, "trade_no");
        JsonObject trade = tradeNo.isEmpty() ? currentTrade(store) : store.find("pay.trades", "trade_no", tradeNo);
        if (trade == null) {
            return wrap(code("CD1001", "no such trade"));
        }
        JsonObject response = code(OK, "success");
        JsonObject info = new JsonObject();
        info.addProperty("trade_no", trade.get("trade_no").getAsString());
        info.addProperty("out_trade_no", trade.get("out_trade_no").getAsString());
        info.addProperty("amount", amount(trade));
        info.addProperty("status", trade.get("status").getAsString());
        response.add("trade_info", info);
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

    /**
     * The card check before paying by a bound card: a six-digit code is sent to the card's mobile
     * (logged, and kept on the trade being paid, which the trade confirm then checks).
     */
    static JsonObject sendTradeCode(JsonObject request, Store store) {
        JsonObject trade = currentTrade(store);
        if (trade == null) {
            return code("CD1001", "no such trade");
        }
        JsonObject biz = biz(request);
        String mobile = "";
        if (biz.has("card_item") && biz.get("card_item").isJsonObject()) {
            JsonObject card = store.find("pay.cards", "card_no", PayUserCardEndpoints.text(biz.getAsJsonObject("card_item"), "card_no"));
            if (card != null) {
                mobile = PayUserCardEndpoints.text(card, "mobile");
            }
        }
        String smsCode = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
        trade.addProperty("sms_code", smsCode);
        System.out.println("[pay stand-in] verification code for " + mobile + ": " + smsCode);
        JsonObject response = code(OK, "code sent");
        response.addProperty("mobile", mobile);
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
