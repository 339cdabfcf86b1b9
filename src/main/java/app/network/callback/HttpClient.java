package app.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.HttpRequest;
import app.network.OkHttpNetworkService;

/**
 * The pay and gateway pages' HTTP calls on OkHttp (OkHttpNetworkService): a form POST (fields and
 * headers) or a JSON POST, answered on the main thread as JSON through a JsonCallback (errorJson()
 * when the call fails or the body is not JSON). Each call can be cancelled.
 */
public final class HttpClient {

    /** Where the answers are delivered. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /** The shared OkHttp client. */
    public enum Holder {
        INSTANCE;

        public final okhttp3.OkHttpClient client = OkHttpNetworkService.ClientHolder.instance.client;
    }

    /** What onError receives: {"error_code":"-1","error_message":"network error"}. */
    public static JSONObject errorJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", "-1");
            json.put("error_message", "network error");
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** A form POST of the fields, with the headers. */
    public static Cancelable post(String url, Map<String, String> params, Map<String, String> headers, JsonCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.headers = params;
        request.params = headers;
        request.callback = new MainThreadFormCallback(callback);
        request.send(false, false);
        return new OkHttpCanceler(request.call);
    }

    /** A form POST of the signed data: fields "data" and "sign". */
    public static Cancelable post(String url, String data, String sign, JsonCallback callback) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("data", data);
        params.put("sign", sign);
        return post(url, params, null, callback);
    }

    /** A form POST of a gateway call: the method's fields around the biz content, headers signed for signMethod. */
    public static Cancelable post(String url, String method, String signMethod, String bizContent, JsonCallback callback) {
        return post(url, cashier.flow.CashierUtils.buildRequestParams(method, bizContent, null),
                cashier.flow.CashierUtils.buildHeaders(url, signMethod), callback);
    }

    /** A form POST of an encoded body ("a=1&b=2"), with the headers. */
    public static Cancelable post(String url, String formBody, Map<String, String> headers, JsonCallback callback) {
        java.util.LinkedHashMap<String, String> params = new java.util.LinkedHashMap<>();
        for (String pair : (formBody == null ? "" : formBody).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return post(url, params, headers, callback);
    }

    private static String decode(String value) {
        return java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static Cancelable request(String url, String formBody, Map<String, String> headers, JsonCallback callback) {
        return post(url, formBody, headers, callback);
    }

    public static Cancelable postRequest(String url, String data, String sign, JsonCallback callback) {
        return post(url, data, sign, callback);
    }

    public static Cancelable request(String url, Map<String, String> params, Map<String, String> headers, JsonCallback callback) {
        return post(url, params, headers, callback);
    }

    public static Cancelable request(String url, Map<String, String> params, JsonCallback callback) {
        return post(url, params, null, callback);
    }

    public static Cancelable send(String url, Map<String, String> params, Map<String, String> headers, JsonCallback callback) {
        return post(url, params, headers, callback);
    }

    /** A JSON POST of the body, with the query parameters and headers. */
    public static Cancelable sendJson(String url, Map<String, String> query, Map<String, String> headers, String json, JsonCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.queryParams = query;
        request.params = headers;
        try {
            request.jsonBody = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            mainHandler.post(() -> callback.onError(errorJson()));
            return () -> { };
        }
        request.callback = new MainThreadJsonCallback(callback);
        request.send(false, true);
        return new OkHttpCanceler(request.call);
    }

    public static Cancelable postJson(String url, Map<String, String> query, Map<String, String> headers, String json, JsonCallback callback) {
        return sendJson(url, query, headers, json, callback);
    }
}
