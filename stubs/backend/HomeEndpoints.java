// Stand-in back end (the app's servers can't be had): the home lists. A student's
// questions ("questions" collection, Model_Solution.SlnQuestion JSON; a submitted question keeps its
// quizId as qid), everyone's questions ("others are asking"), and a teacher's orders ("orders",
// Model_Solution.QuizOrder JSON). Each list is newest first and paged by cursor (an offset) and limit.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HomeEndpoints implements Endpoints {
    private static final String BASE = "/h_cloud/client/solution/";
    /** ListQuestionsReq.status: QuestionStatus_Answering. */
    private static final int ANSWERING = 1;
    /** ListOrdersReq.tab: Processing, Available. */
    private static final int PROCESSING = 1;
    private static final int AVAILABLE = 4;

    @Override
    public void register(BackendServer server) {
        server.handle(BASE + "question/popular_list", (req, store) -> page(req, questions(store), "quizs"));
        server.handle(BASE + "question/list", (req, store) -> {
            long user = sessionUser(store);
            int status = intOf(req, "status");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject question : questions(store)) {
                long owner = longOf(question, "quizorId");
                if (owner != 0L && owner != user) continue;
                // being answered: not yet answered, done or closed (question status 3 and on)
                if (status == ANSWERING && intOf(question, "status") >= 3) continue;
                mine.add(question);
            }
            return page(req, mine, "quizs");
        });
        server.handle(BASE + "order/list", (req, store) -> {
            int tab = intOf(req, "tab");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : newestFirst(store.list(TutoringEndpoints.ORDERS))) {
                int status = intOf(order, "status");
                // to pick up: waiting for a teacher; in progress: picked up, in review or sent back
                if (tab == AVAILABLE && status != 2) continue;
                if (tab == PROCESSING && status != 3 && status != 4 && status != 7) continue;
                orders.add(order);
            }
            return page(req, orders, "orders");
        });
    }

    private static List<JsonObject> questions(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject stored : newestFirst(store.list(TutoringEndpoints.QUESTIONS))) {
            JsonObject question = stored.deepCopy();
            if (!question.has("qid") && question.has("quizId")) question.add("qid", question.get("quizId"));
            out.add(question);
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        Collections.reverse(out);
        return out;
    }

    /** One page of items from the request's cursor: the next cursor, and whether more follow. */
    private static JsonObject page(JsonObject req, List<JsonObject> items, String field) {
        int from = (int) Math.min(longOf(req, "cursor"), items.size());
        int limit = intOf(req, "limit");
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        JsonArray array = new JsonArray();
        for (JsonObject item : items.subList(from, to)) array.add(item);
        JsonObject resp = TutoringEndpoints.ok();
        resp.add(field, array);
        resp.addProperty("newCursor", to);
        resp.addProperty("hasMore", to < items.size());
        return resp;
    }

    private static long sessionUser(Store store) {
        String id = store.get(AccountEndpoints.SESSION_USER);
        return id == null ? 0L : Long.parseLong(id);
    }

    private static long longOf(JsonObject json, String field) {
        JsonElement e = json.get(field);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    private static int intOf(JsonObject json, String field) {
        JsonElement e = json.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
