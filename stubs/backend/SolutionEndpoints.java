// Stand-in back end (the app's servers can't be had): the solution detail's
// item and the items of its chapter, the online-answer (manual solve) offer shown when a search finds no answer and its feedback,
// the check-in activity's config (collection check_in_activities, by endTime in seconds), and the reports
// and votes on a solution or its video (collections item_feedback, item_actions and video_actions, kept as sent).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

public final class SolutionEndpoints implements Endpoints {
    static final String ITEMS = "items";
    static final String MANUAL_SOLVE = "manual_solve";
    static final String ITEM_FEEDBACK = "item_feedback";
    static final String ITEM_ACTIONS = "item_actions";
    static final String VIDEO_ACTIONS = "video_actions";
    static final String VIDEO_PROGRESS = "video_progress";
    static final String CHECK_IN_ACTIVITIES = "check_in_activities";
    /** Questions one device may submit for an online answer before the server refuses (code 3). */
    static final int MANUAL_SOLVE_LIMIT = 10;
    /** A question a teacher has not answered within a day (as the offer says) is told as not answered. */
    static final long ANSWER_TIME_MS = 24L * 60 * 60 * 1000;

    @Override
    public void register(BackendServer server) {
        server.handle("/h_in/item/detail", (req, store) -> itemDetail(req, store));
        server.handle("/h_in/item/related", (req, store) -> related(req, store));
        server.handle("/h_in/manual_solve/explain", (req, store) -> explanation());
        server.handle("/h_in/manual_solve/submit", (req, store) -> submit(req, store));
        server.handle("/h_in/manual_solve/check", (req, store) -> check(store));
        server.handle("/h_cloud/client/solution/common/activity_config", (req, store) -> activityConfig(store));
        server.handle("/h_in/feedback/item/post", (req, store) -> keep(ITEM_FEEDBACK, req, store));
        server.handle("/h_in/feedback/item_action/post", (req, store) -> keep(ITEM_ACTIONS, req, store));
        server.handle("/h_in/feedback/video_action/post", (req, store) -> keep(VIDEO_ACTIONS, req, store));
        server.handle("/h_in/video/report_progress", (req, store) -> keep(VIDEO_PROGRESS, req, store));
    }

    /** The check-in activity: open while the last stored one (check_in_activities) has not ended; a teacher takes no part. */
    private static JsonObject activityConfig(Store store) {
        List<JsonObject> activities = store.list(CHECK_IN_ACTIVITIES);
        String session = store.get(AccountEndpoints.SESSION_USER);
        JsonObject user = session == null ? null : store.find("users", "user_id", session);
        JsonObject config = new JsonObject();
        config.addProperty("is_activity_open", !activities.isEmpty()
                && activities.get(activities.size() - 1).get("endTime").getAsLong() > System.currentTimeMillis() / 1000);
        config.addProperty("is_available_user", user == null || !user.has("role") || user.get("role").getAsInt() != 2);
        JsonObject out = TutoringEndpoints.ok();
        out.add("check_in_config", config);
        return out;
    }

    /** A report on a solution (wrong answer, video error...) or a vote on it, kept as sent. */
    private static JsonObject keep(String collection, JsonObject req, Store store) {
        store.add(collection, req.deepCopy());
        return TutoringEndpoints.ok();
    }

    /** The stored item with this id (put in "items" by earlier requests), or error 1006. */
    private static JsonObject itemDetail(JsonObject req, Store store) {
        long itemId = req.has("itemId") ? req.get("itemId").getAsLong() : 0L;
        JsonObject item = store.find(ITEMS, "itemId", itemId);
        if (item == null) return TutoringEndpoints.status(1006, "no such item");
        JsonObject out = TutoringEndpoints.ok();
        out.add("item", item.deepCopy());
        return out;
    }

    /** The stored items of the asked book whose exercise or chapter catalog is the asked one (the detail page drops the item itself). */
    private static JsonObject related(JsonObject req, Store store) {
        long catalogId = req.has("catalogId") ? req.get("catalogId").getAsLong() : 0L;
        long bookId = req.has("bookId") ? req.get("bookId").getAsLong() : 0L;
        JsonArray items = new JsonArray();
        for (JsonObject item : store.list(ITEMS)) {
            long book = item.has("bookId") ? item.get("bookId").getAsLong() : 0L;
            long exercise = item.has("exerciseCatalogId") ? item.get("exerciseCatalogId").getAsLong() : 0L;
            long chapter = item.has("chapterCatalogId") ? item.get("chapterCatalogId").getAsLong() : 0L;
            if (book == bookId && (exercise == catalogId || chapter == catalogId)) items.add(item.deepCopy());
        }
        JsonObject out = TutoringEndpoints.ok();
        out.add("items", items);
        out.addProperty("catalogItemCount", items.size());
        return out;
    }

    private static JsonObject explanation() {
        JsonObject out = TutoringEndpoints.ok();
        out.addProperty("title", "Ask a teacher");
        out.addProperty("detail", "Submit the photo and a teacher answers within a day.");
        out.addProperty("noticeTitle", "Notice");
        JsonArray notices = new JsonArray();
        notices.add("Maths and science questions only.");
        notices.add("One question per photo.");
        out.add("noticeList", notices);
        return out;
    }

    private static JsonObject submit(JsonObject req, Store store) {
        if (!req.has("image") || req.get("image").getAsString().isEmpty()) {
            return TutoringEndpoints.status(2, "no image");
        }
        if (store.list(MANUAL_SOLVE).size() >= MANUAL_SOLVE_LIMIT) {
            return TutoringEndpoints.status(3, "too many questions");
        }
        JsonObject question = new JsonObject();
        question.addProperty("questionId", store.nextId());
        question.addProperty("searchId", req.has("searchId") ? req.get("searchId").getAsLong() : 0L);
        question.addProperty("image", req.get("image").getAsString());
        question.addProperty("submitTime", System.currentTimeMillis());
        store.add(MANUAL_SOLVE, question);
        // asked of the teachers as any question: its photo, waiting for a teacher (2), with its order
        JsonObject asked = new JsonObject();
        asked.addProperty("qid", question.get("questionId").getAsLong());
        JsonArray pics = new JsonArray();
        pics.add(req.get("image"));
        asked.add("pics", TutoringEndpoints.images(pics));
        HomeSubmitEndpoints.keepAsked(store, asked, 2);
        JsonObject out = TutoringEndpoints.ok();
        out.addProperty("questionId", question.get("questionId").getAsLong());
        return out;
    }

    /** Whether a teacher answered the submitted question (its stored question answered, 3, or done, 4). */
    private static boolean answered(Store store, JsonObject submitted) {
        JsonObject question = store.find(TutoringEndpoints.QUESTIONS, "qid", submitted.get("questionId"));
        int status = question == null || !question.has("status") ? 0 : question.get("status").getAsInt();
        return status == 3 || status == 4;
    }

    /**
     * Feedback on the last submitted question whose outcome is known (answered, or a day past unanswered) and was
     * not shown yet; once told, it is marked shown.
     */
    private static JsonObject check(Store store) {
        JsonObject out = TutoringEndpoints.ok();
        JsonObject last = null;
        boolean answered = false;
        for (JsonObject q : store.list(MANUAL_SOLVE)) {
            boolean done = answered(store, q);
            boolean known = done || q.has("submitTime")
                    && System.currentTimeMillis() - q.get("submitTime").getAsLong() > ANSWER_TIME_MS;
            if (known && !q.has("feedbackShown")) {
                last = q;
                answered = done;
            }
        }
        if (last != null) last.addProperty("feedbackShown", true);
        out.addProperty("getAnswered", answered);
        out.addProperty("getFeedback", last != null);
        out.addProperty("questionId", last == null ? 0L : last.get("questionId").getAsLong());
        return out;
    }
}
