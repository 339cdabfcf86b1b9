// Stand-in back end (the app's servers can't be had): the home and submit endpoints. Watch history is
// what the app reported; the start-up popup and banner, the item search answers, formulas, coupons
// and prices are what a test stored (Store collections "popups", "banners", "search_items",
// "formulas", "coupons", key "question_price"); uploaded images are kept, and a search answers
// only for an image that was uploaded.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class HomeSubmitEndpoints implements Endpoints {
    /** The back end's own merchant and app at the pay gateway, under which it signs a question's order. */
    static final String MERCHANT_ID = "tutoring";
    static final String PAY_APP_ID = "tutoring-app";

    /** Keeps a question the signed-in user asked now, in [status], with its order, as the tutoring endpoints read them. */
    static void keepAsked(Store store, JsonObject question, int status) {
        String asker = store.get(AccountEndpoints.SESSION_USER);
        long now = System.currentTimeMillis();
        question.addProperty("quizorId", asker == null ? 0L : Long.parseLong(asker));
        question.addProperty("status", status);
        question.addProperty("createTimeMsec", now);
        store.add(TutoringEndpoints.QUESTIONS, question);
        JsonObject order = new JsonObject();
        order.addProperty("ordid", store.nextId());
        order.addProperty("status", status);
        order.addProperty("createTimeMsec", now);
        order.add("quiz", question.deepCopy());
        store.add(TutoringEndpoints.ORDERS, order);
    }

    static JsonObject baseResp(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        if (message != null) error.addProperty("eMessage", message);
        JsonObject base = new JsonObject();
        base.add("error", error);
        base.addProperty("logId", "log-" + System.nanoTime());
        return base;
    }

    static JsonObject ok() {
        JsonObject resp = new JsonObject();
        resp.add("BaseResp", baseResp(0, null));
        return resp;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    static long longOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    static String stringOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public void register(BackendServer server) {
        // watch history: what the app reported, newest first
        server.handle("/h_in/watch_history/report", (req, store) -> {
            JsonObject record = new JsonObject();
            record.addProperty("type", longOf(req, "type"));
            record.addProperty("itemId", longOf(req, "itemId"));
            record.addProperty("searchId", longOf(req, "searchId"));
            record.addProperty("watchTime", System.currentTimeMillis());
            store.remove("watch_history", "itemId", record.get("itemId").getAsLong());
            store.add("watch_history", record);
            JsonObject resp = ok();
            resp.addProperty("watchTime", record.get("watchTime").getAsLong());
            return resp;
        });
        server.handle("/h_in/watch_history/scan_v2", (req, store) -> {
            JsonObject scan = req.has("scanReq") ? req.getAsJsonObject("scanReq") : new JsonObject();
            int cursor = (int) longOf(scan, "cursor");
            int limit = scan.has("limit") ? (int) longOf(scan, "limit") : 10;
            long type = longOf(req, "type");
            List<JsonObject> all = store.list("watch_history");
            JsonArray page = new JsonArray();
            int end = cursor;
            for (int i = all.size() - 1 - cursor; i >= 0 && page.size() < limit; i--) {
                JsonObject record = all.get(i);
                end++;
                if (type != 0 && longOf(record, "type") != type) continue;
                // the record carries the watched item, as the solution detail stored it
                JsonObject item = store.find("items", "itemId", longOf(record, "itemId"));
                JsonObject out = record.deepCopy();
                if (item != null) out.add("item", item.deepCopy());
                page.add(out);
            }
            JsonObject resp = ok();
            resp.add("records", page);
            resp.addProperty("newCursor", end);
            resp.addProperty("hasMore", end < all.size());
            return resp;
        });

        // operations at start-up: the stored popup and banners
        server.handle("/h_in/ops/startup", (req, store) -> {
            JsonObject resp = ok();
            List<JsonObject> popups = store.list("popups");
            if (!popups.isEmpty()) resp.add("popupInfo", popups.get(popups.size() - 1));
            resp.add("bannerAds", array(store.list("banners")));
            return resp;
        });
        server.handle("/h_in/ops/popup/report_show", (req, store) -> {
            store.set("popup_reported", String.valueOf(stringOf(req, "reportInfo")));
            return ok();
        });

        // image upload: a token, then the image itself
        server.handle("/h_cloud/client/solution/auth/upload", (req, store) -> {
            String token = "upload-" + store.nextId();
            store.set("upload_token", token);
            JsonObject resp = ok();
            resp.addProperty("auth", token);
            return resp;
        });
        server.handle("/upload/image", (req, store) -> {
            String image = stringOf(req, "image");
            if (store.get("upload_token") == null || image == null || image.isEmpty()) {
                throw new BackendServer.HttpError(400, "no upload token or no image");
            }
            JsonObject stored = new JsonObject();
            String key = "tos-" + store.nextId();
            stored.addProperty("tosKey", key);
            stored.addProperty("size", image.length());
            store.add("uploads", stored);
            JsonObject resp = new JsonObject();
            resp.addProperty("tosKey", key);
            return resp;
        });

        // item search: found items for an uploaded image, else "no answer"
        server.handle("/h_in/item/search/submit", (req, store) -> {
            String image = stringOf(req, "image");
            JsonObject search = new JsonObject();
            search.addProperty("searchId", store.nextId());
            search.addProperty("image", image);
            boolean uploaded = image != null && store.find("uploads", "tosKey", image) != null;
            List<JsonObject> items = store.list("search_items");
            boolean found = uploaded && !items.isEmpty();
            search.addProperty("status", found ? 200 : 404);
            search.addProperty("recognized", uploaded);
            search.add("items", found ? array(items) : new JsonArray());
            // no answer found: a teacher is offered while the manual-solve queue has room
            search.addProperty("showManualSolve", !found && store.list(SolutionEndpoints.MANUAL_SOLVE).size() < SolutionEndpoints.MANUAL_SOLVE_LIMIT);
            store.add("searches", search);
            JsonObject resp = ok();
            resp.add("result", search);
            resp.addProperty("asyncResult", false);
            return resp;
        });
        server.handle("/h_in/item/search/load", (req, store) -> {
            JsonObject resp = ok();
            JsonObject search = store.find("searches", "searchId", longOf(req, "searchId"));
            if (search != null) resp.add("result", search);
            return resp;
        });
        server.handle("/h_in/formula/solve_v2", (req, store) -> {
            String image = stringOf(req, "image");
            boolean uploaded = image != null && store.find("uploads", "tosKey", image) != null;
            JsonObject resp = ok();
            resp.add("formulas", uploaded ? array(store.list("formulas")) : new JsonArray());
            return resp;
        });

        // asking a teacher: price, coupons, the question
        server.handle("/h_cloud/client/solution/question/get_price", (req, store) -> {
            String stored = store.get("question_price");
            long price = stored == null ? 990L : Long.parseLong(stored);
            long off = 0L;
            JsonObject coupon = store.find("coupons", "couponId", longOf(req, "couponId"));
            if (coupon != null) off = longOf(coupon, "amount");
            JsonObject resp = ok();
            resp.addProperty("price", price);
            resp.addProperty("discountPrice", Math.max(0L, price - off));
            return resp;
        });
        server.handle("/h_cloud/client/solution/coupon/list_available_coupons", (req, store) -> {
            JsonObject resp = ok();
            resp.add("coupons", array(store.list("coupons")));
            return resp;
        });
        server.handle("/h_cloud/client/solution/question/submit", (req, store) -> {
            JsonObject question = req.deepCopy();
            long quizId = store.nextId();
            question.addProperty("quizId", quizId);
            // kept as the question model the question pages read: its id as qid, its pictures as images
            question.addProperty("qid", quizId);
            question.add("pics", TutoringEndpoints.images(req.get("pics")));
            String stored = store.get("question_price");
            long price = stored == null ? 990L : Long.parseLong(stored);
            JsonObject coupon = store.find("coupons", "couponId", longOf(req, "couponId"));
            long toPay = Math.max(0L, price - (coupon == null ? 0L : longOf(coupon, "amount")));
            // the coupon taken for this question is spent
            if (coupon != null) store.remove("coupons", "couponId", longOf(coupon, "couponId"));
            // waiting for its payment (1) or for a teacher (2)
            keepAsked(store, question, toPay > 0 ? 1 : 2);
            JsonObject resp = ok();
            resp.addProperty("quizId", quizId);
            if (toPay > 0) {
                // signed as the pay entry reads it: the merchant's order for this question, at what is to pay
                JsonObject sign = new JsonObject();
                sign.addProperty("merchant_id", MERCHANT_ID);
                sign.addProperty("app_id", PAY_APP_ID);
                sign.addProperty("out_order_no", String.valueOf(quizId));
                sign.addProperty("trade_name", "Question " + quizId);
                sign.addProperty("total_amount", String.valueOf(toPay));
                JsonObject trade = new JsonObject();
                trade.addProperty("signatureInfo", sign.toString());
                resp.add("tradeInfo", trade);
            }
            return resp;
        });
        server.handle("/h_cloud/client/solution/get_reward_info", (req, store) -> {
            JsonObject resp = ok();
            JsonObject reward = new JsonObject();
            String remain = store.get("reward_remain");
            reward.addProperty("remain", remain == null ? 0L : Long.parseLong(remain));
            resp.add("rewardInfo", reward);
            return resp;
        });
    }
}
