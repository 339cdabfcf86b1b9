// Stand-in back end (the app's servers can't be had): the update check. It answers from the
// store's settings "update.download_url" (none: no update), "update.version_code",
// "update.version_name" and "update.force" ("1": a force update).
package backend;

import com.google.gson.JsonObject;

public final class UpdateEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.handle("/check_version/v6/", (request, store) -> {
            JsonObject answer = new JsonObject();
            String url = store.get("update.download_url");
            if (url == null || url.isEmpty()) {
                answer.addProperty("message", "success");
                return answer;
            }
            JsonObject data = new JsonObject();
            data.addProperty("download_url", url);
            data.addProperty("tip_version_code", parseInt(store.get("update.version_code")));
            data.addProperty("tip_version_name", valueOr(store.get("update.version_name"), ""));
            data.addProperty("title", "New version");
            data.addProperty("whats_new", "");
            data.addProperty("force_update", parseInt(store.get("update.force")));
            answer.addProperty("message", "success");
            answer.add("data", data);
            return answer;
        });
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String valueOr(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
