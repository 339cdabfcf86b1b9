// Stand-in back end (the app's servers can't be had): the crash SDK's report collector. Each
// upload (a gzip multipart POST) carries a report in its "file" part; the reports are kept, as
// their JSON, in the collection "crashes".
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class CrashEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.handle("/monitor/collect/c/crash", (req, store) -> {
            if (!req.has("file")) throw new BackendServer.HttpError(400, "no report file");
            store.add("crashes", JsonParser.parseString(req.get("file").getAsString()).getAsJsonObject());
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "success");
            return answer;
        });
    }
}
