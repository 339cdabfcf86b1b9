// Stand-in back end (the share SDK's share server can't be had): the SDK's init request. It answers
// the panel list from the stored collection "share_panels" (each {"panel_id", "channel_list",
// "filtered_channel_list"}; none stored: an empty list, so the panel keeps its default channels)
// and the token pattern from the stored value "share_token_regex" when one is set. The share-info
// request is answered with the stored "share_infos" of the panel it names (each {"panel_id",
// "channel", "share_mode", "token_info", ...}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ShareInitEndpoints implements Endpoints {
    @Override
    public void register(BackendServer server) {
        server.handle("/share_strategy/v2/init/", (req, store) -> {
            JsonObject data = new JsonObject();
            JsonArray panels = new JsonArray();
            for (JsonObject panel : store.list("share_panels")) panels.add(panel);
            data.add("panel_list", panels);
            if (store.get("share_token_regex") != null) data.addProperty("token_regex", store.get("share_token_regex"));
            JsonObject out = new JsonObject();
            out.addProperty("err_no", 0);
            out.add("data", data);
            return out;
        });
        server.handle("/share_strategy/v1/info/", (req, store) -> {
            String panelId = req.has("share_panel_id") ? req.get("share_panel_id").getAsString() : "";
            JsonArray infos = new JsonArray();
            for (JsonObject info : store.list("share_infos")) {
                if (panelId.equals(info.get("panel_id").getAsString())) infos.add(info);
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", 0);
            out.add("data", infos);
            return out;
        });
    }
}
