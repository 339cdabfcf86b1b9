/*
 * Describes the HTTP request an update task makes; the method defaults to GET.
 */
package app.update.model;

import java.util.Map;

public class RequestSpec {
    public String method = "GET";
    public String url;
    public Map<String, String> headers;

    public RequestSpec() {
    }
}
