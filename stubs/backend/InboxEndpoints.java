// Stand-in back end (the app's servers can't be had): the inbox, the messages the server sends
// a user (an order's status change: type 65, subtype 1, an OrderStatusChangeEvent as its JSON body),
// kept in the store's "inbox" collection with rising indexes; scan gives those after a cursor, and the
// read cursor the client uploads is kept as the value "inbox_read_cursor".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class InboxEndpoints implements Endpoints {
    static final String INBOX = "inbox";
    private static final String BASE = "/h_cloud/client/inbox/";

    @Override
    public void register(BackendServer server) {
        server.handle(BASE + "scan", (req, store) -> scan(req, store));
        server.handle(BASE + "read_cursor", (req, store) -> {
            store.set("inbox_read_cursor", String.valueOf(req.has("cursor") ? req.get("cursor").getAsLong() : 0L));
            return TutoringEndpoints.ok();
        });
    }

    /** Puts an order's status change in the inbox (called where the back end changes an order). */
    static void orderStatusChanged(Store store, long questionId, long orderId, int srcStatus, int destStatus) {
        JsonObject event = new JsonObject();
        event.addProperty("questionId", questionId);
        event.addProperty("orderId", orderId);
        event.addProperty("srcStatus", srcStatus);
        event.addProperty("destStatus", destStatus);
        JsonArray body = new JsonArray();
        for (byte b : event.toString().getBytes(StandardCharsets.UTF_8)) body.add(b);
        JsonObject payload = new JsonObject();
        payload.addProperty("type", 65);
        payload.addProperty("subType", 1);
        payload.addProperty("index", store.nextId());
        payload.add("binaryBody", body);
        store.add(INBOX, payload);
    }

    private static JsonObject scan(JsonObject req, Store store) {
        long cursor = req.has("cursor") ? req.get("cursor").getAsLong() : -1L;
        int count = req.has("count") && req.get("count").getAsInt() > 0 ? req.get("count").getAsInt() : 20;
        JsonArray payloads = new JsonArray();
        boolean more = false;
        long last = cursor;
        List<JsonObject> all = store.list(INBOX);
        for (JsonObject payload : all) {
            long index = payload.get("index").getAsLong();
            if (index <= cursor) continue;
            if (payloads.size() == count) {
                more = true;
                break;
            }
            payloads.add(payload.deepCopy());
            last = index;
        }
        JsonObject out = TutoringEndpoints.ok();
        out.add("payloads", payloads);
        out.addProperty("cursor", last);
        out.addProperty("hasMore", more);
        return out;
    }
}
