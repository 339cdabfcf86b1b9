package app.infra;

/**
 * Stand-in for the TTNet SDK's process-wide HTTP client holder (get/set of the default client);
 * the requests themselves are made by the app's OkHttp layer.
 */
public abstract class HttpClient {

    private static volatile HttpClient client;

    public static HttpClient get() {
        return client;
    }

    public static void set(HttpClient httpClient) {
        client = httpClient;
    }
}
