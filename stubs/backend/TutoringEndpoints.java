// Stand-in back end (the app's servers can't be had): the tutoring question and order
// detail, a teacher picking up an order and publishing an answer, the student's rating (comment labels,
// submit a comment), revoking a question and the relay number of a phone-answered order's call. Questions
// live in the store's "questions" collection (by qid, as Model_Solution.SlnQuestion JSON), orders in "orders"
// (by ordid, Model_Solution.QuizOrder JSON), comments in "comments" (by ordId) and relay numbers in
// "bind_numbers" (by ordId). Order status: 1 waiting for payment, 2 waiting for a teacher, 3 picked up,
// 5 answered, 6 revoked, 9 rated; the question carries its own (questionStatus).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TutoringEndpoints implements Endpoints {
    static final String QUESTIONS = "questions";
    static final String ORDERS = "orders";
    static final String COMMENTS = "comments";
    static final String BIND_NUMBERS = "bind_numbers";
    private static final String BASE = "/h_cloud/client/solution/";

    @Override
    public void register(BackendServer server) {
        server.handle(BASE + "question/detail", (req, store) -> questionDetail(req, store));
        server.handle(BASE + "order/detail", (req, store) -> orderDetail(req, store));
        server.handle(BASE + "order/pickup", (req, store) -> pickUp(req, store));
        server.handle(BASE + "order/pub_answer", (req, store) -> publishAnswer(req, store));
        server.handle(BASE + "comment/list_labels", (req, store) -> labels());
        server.handle(BASE + "comment/submit_order_comment", (req, store) -> submitComment(req, store));
        server.handle(BASE + "question/revoke", (req, store) -> revoke(req, store));
        server.handle(BASE + "question/get_bind_number", (req, store) -> bindNumber(req, store));
    }

    /** The BaseResp part of an answer: error code 0 for success. */
    static JsonObject ok() {
        return status(0, null);
    }

    static JsonObject status(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        if (message != null) error.addProperty("e_message", message);
        JsonObject baseResp = new JsonObject();
        baseResp.add("error", error);
        baseResp.addProperty("logId", "stand-in");
        JsonObject out = new JsonObject();
        out.add("BaseResp", baseResp);
        return out;
    }

    private static long longOf(JsonObject json, String field) {
        JsonElement e = json.get(field);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    private static int intOf(JsonObject json, String field) {
        JsonElement e = json.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** The question's order, if a teacher side exists for it. */
    private static JsonObject orderOfQuestion(Store store, long qid) {
        for (JsonObject order : store.list(ORDERS)) {
            JsonObject quiz = order.getAsJsonObject("quiz");
            if (quiz != null && longOf(quiz, "qid") == qid) return order;
        }
        return null;
    }

    private static JsonObject questionDetail(JsonObject req, Store store) {
        long qid = longOf(req, "quizId");
        JsonObject question = store.find(QUESTIONS, "qid", qid);
        if (question == null) return status(1006, "no such question");
        JsonObject quiz = question.deepCopy();
        JsonObject order = orderOfQuestion(store, qid);
        if (order != null) {
            JsonObject attached = order.deepCopy();
            attached.remove("quiz");
            quiz.add("attachedOrder", attached);
        }
        JsonObject out = ok();
        out.add("quiz", quiz);
        JsonObject comment = order == null ? null : store.find(COMMENTS, "ordId", longOf(order, "ordid"));
        if (comment != null) out.add("comment", comment.getAsJsonObject("comment"));
        return out;
    }

    private static JsonObject orderDetail(JsonObject req, Store store) {
        long orderId = longOf(req, "orderId");
        JsonObject order = store.find(ORDERS, "ordid", orderId);
        if (order == null) return status(1006, "no such order");
        JsonObject out = ok();
        out.add("order", order.deepCopy());
        JsonObject comment = store.find(COMMENTS, "ordId", orderId);
        if (comment != null) out.add("comment", comment.getAsJsonObject("comment"));
        return out;
    }

    /**
     * The question's status for its order's, in the question's own codes: 2 being answered (picked up, in review
     * or sent back), 3 answered, 4 done (rated), 5 revoked, 6 timed out; waiting (1, 2) stays as it is.
     */
    private static int questionStatus(int orderStatus) {
        switch (orderStatus) {
            case 3: case 4: case 7: return 2;
            case 5: return 3;
            case 9: return 4;
            case 6: return 5;
            case 8: return 6;
            default: return orderStatus;
        }
    }

    /** Sets the order's status and its question's own; the student's inbox is told. */
    private static void setStatus(Store store, JsonObject order, int status) {
        int before = intOf(order, "status");
        order.addProperty("status", status);
        JsonObject quiz = order.getAsJsonObject("quiz");
        InboxEndpoints.orderStatusChanged(store, quiz == null ? 0L : longOf(quiz, "qid"), longOf(order, "ordid"), before, status);
        if (quiz != null) {
            quiz.addProperty("status", questionStatus(status));
            JsonObject question = store.find(QUESTIONS, "qid", longOf(quiz, "qid"));
            if (question != null) {
                question.addProperty("status", questionStatus(status));
                store.put(QUESTIONS, "qid", question);
            }
        }
        store.put(ORDERS, "ordid", order);
    }

    private static JsonObject pickUp(JsonObject req, Store store) {
        JsonObject order = store.find(ORDERS, "ordid", longOf(req, "orderId"));
        if (order == null) return status(2811, "order revoked");
        if (intOf(order, "status") != 2) return status(2810, "order taken");
        order.addProperty("pickupTimeMsec", System.currentTimeMillis());
        setStatus(store, order, 3);
        return ok();
    }

    /**
     * A phone-answered order's call: the relay number that connects the teacher's mobile (fromNumber) with the
     * student (toUid), one number per order, kept in "bind_numbers". No call is placed.
     */
    private static JsonObject bindNumber(JsonObject req, Store store) {
        long ordId = longOf(req, "ordId");
        JsonObject order = store.find(ORDERS, "ordid", ordId);
        if (order == null) return status(2811, "order revoked");
        JsonElement from = req.get("fromNumber");
        if (from == null || from.isJsonNull() || from.getAsString().isEmpty()) return status(1, "no mobile to call from");
        JsonObject binding = store.find(BIND_NUMBERS, "ordId", ordId);
        if (binding == null) {
            binding = new JsonObject();
            binding.addProperty("ordId", ordId);
            binding.addProperty("bindNumber", String.format(java.util.Locale.ROOT, "95013%06d", ordId % 1_000_000));
        }
        binding.addProperty("fromNumber", from.getAsString());
        binding.addProperty("toUid", longOf(req, "toUid"));
        store.put(BIND_NUMBERS, "ordId", binding);
        JsonObject out = ok();
        out.addProperty("bindNumber", binding.get("bindNumber").getAsString());
        return out;
    }

    static JsonArray images(JsonElement keys) {
        JsonArray out = new JsonArray();
        if (keys == null || !keys.isJsonArray()) return out;
        for (JsonElement key : keys.getAsJsonArray()) {
            if (key.isJsonNull()) continue;
            JsonArray urls = new JsonArray();
            urls.add(key.getAsString());
            JsonObject image = new JsonObject();
            image.add("urlList", urls);
            out.add(image);
        }
        return out;
    }

    private static JsonObject publishAnswer(JsonObject req, Store store) {
        JsonObject order = store.find(ORDERS, "ordid", longOf(req, "orderId"));
        if (order == null) return status(2811, "order revoked");
        int status = intOf(order, "status");
        if (status != 3 && status != 7) return status(2814, "order not being answered");
        JsonObject answer = new JsonObject();
        if (req.has("info")) answer.add("info", req.get("info"));
        answer.add("pics", images(req.get("pics")));
        JsonArray videos = new JsonArray();
        JsonElement keys = req.get("videos");
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement key : keys.getAsJsonArray()) {
                if (key.isJsonNull()) continue; // the app sends [null] for an answer without a video
                JsonObject video = new JsonObject();
                video.addProperty("vid", key.getAsString());
                videos.add(video);
            }
        }
        answer.add("videos", videos);
        order.add("answer", answer);
        setStatus(store, order, 5);
        return ok();
    }

    private static JsonObject label(long id, String name) {
        JsonObject label = new JsonObject();
        label.addProperty("labelId", id);
        label.addProperty("labelName", name);
        return label;
    }

    private static JsonObject labels() {
        JsonArray satisfied = new JsonArray();
        satisfied.add(label(1, "Clear explanation"));
        satisfied.add(label(2, "Quick answer"));
        satisfied.add(label(3, "Patient"));
        satisfied.add(label(4, "Helpful method"));
        JsonArray unsatisfied = new JsonArray();
        unsatisfied.add(label(11, "Hard to follow"));
        unsatisfied.add(label(12, "Wrong answer"));
        unsatisfied.add(label(13, "Too slow"));
        unsatisfied.add(label(14, "Incomplete"));
        JsonObject out = ok();
        out.add("satisfiedLabels", satisfied);
        out.add("unsatisfiedLabels", unsatisfied);
        return out;
    }

    private static JsonObject submitComment(JsonObject req, Store store) {
        long ordId = longOf(req, "ordId");
        JsonObject order = store.find(ORDERS, "ordid", ordId);
        if (order == null) return status(1006, "no such order");
        if (store.find(COMMENTS, "ordId", ordId) != null) return status(3, "already rated");
        long commentId = store.nextId();
        JsonObject comment = req.has("comment") && req.get("comment").isJsonObject()
                ? req.getAsJsonObject("comment").deepCopy() : new JsonObject();
        comment.addProperty("commentId", commentId);
        JsonObject saved = new JsonObject();
        saved.addProperty("ordId", ordId);
        saved.add("comment", comment);
        store.add(COMMENTS, saved);
        setStatus(store, order, 9);
        JsonObject out = ok();
        out.addProperty("commentId", commentId);
        return out;
    }

    private static JsonObject revoke(JsonObject req, Store store) {
        long qid = longOf(req, "quizId");
        JsonObject question = store.find(QUESTIONS, "qid", qid);
        if (question == null) return status(1006, "no such question");
        JsonObject order = orderOfQuestion(store, qid);
        int status = order != null ? intOf(order, "status") : intOf(question, "status");
        if (status != 2) return status(2810, "being answered");
        if (order != null) {
            setStatus(store, order, 6);
        } else {
            question.addProperty("status", questionStatus(6));
            store.put(QUESTIONS, "qid", question);
        }
        return ok();
    }
}
