// Stand-in back end (the app's servers can't be had): one endpoint's answer to a request.
package backend;

import com.google.gson.JsonObject;

public interface Endpoint {
    /**
     * The answer (a JsonElement, or any object Gson writes) to the request body (JSON; {} when
     * empty). Throw BackendServer.HttpError for an HTTP error status.
     */
    Object answer(JsonObject request, Store store) throws Exception;
}
