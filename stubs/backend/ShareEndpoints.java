// Stand-in back end (the app's servers can't be had): the share link of a solution, a library
// item, an online answer or a formula. Each answers a link on the share host with the item's id and
// the channel asked for; the links handed out are kept in the collection "share_links".
package backend;

import com.google.gson.JsonObject;

public final class ShareEndpoints implements Endpoints {
    static final String SHARE_HOST = "https://share.tutoring.example";

    @Override
    public void register(BackendServer server) {
        server.handle("/h_in/share/solution", (req, store) -> link(req, store, "solution", "itemId"));
        server.handle("/h_in/share/library", (req, store) -> link(req, store, "library", "itemId"));
        server.handle("/h_in/share/manual_solve", (req, store) -> link(req, store, "answer", "solveId"));
        server.handle("/h_in/share/formula", (req, store) -> link(req, store, "formula", "formulaId"));
    }

    private static JsonObject link(JsonObject req, Store store, String kind, String idField) {
        long id = req.has(idField) ? req.get(idField).getAsLong() : 0L;
        if (id <= 0) return TutoringEndpoints.status(1, "no " + idField);
        int channel = req.has("channel") ? req.get("channel").getAsInt() : 0;
        String url = SHARE_HOST + "/" + kind + "/" + id + "?channel=" + channel;
        JsonObject kept = new JsonObject();
        kept.addProperty("kind", kind);
        kept.addProperty("id", id);
        kept.addProperty("url", url);
        store.add("share_links", kept);
        JsonObject out = TutoringEndpoints.ok();
        out.addProperty("url", url);
        return out;
    }
}
