/*
 * Turns HttpRequest objects into OkHttp calls on one shared client. execute, reached from
 * HttpRequest.send, always POSTs either a JSON body or a form body, adds headers, stores the Call
 * on the request and then runs it synchronously or enqueues it. send builds a query-string request
 * with OkHttp's default method and always enqueues it. Both fall back to defaultCallback when the
 * request has none, and both cast the argument to HttpRequest, so any other Request type throws
 * ClassCastException.
 */
package app.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;


/**
 * A {@link NetworkService} based on OkHttp framework.
 *
 */
public class OkHttpNetworkService implements NetworkService {
    /**
     * The client is built from a fresh builder whose only setting is a 10-second connect timeout.
     */
    public OkHttpNetworkService(okhttp3.OkHttpClient.Builder builder) {
        okhttp3.OkHttpClient.Builder cl = new okhttp3.OkHttpClient.Builder();
        cl.connectTimeout(10L, TimeUnit.SECONDS);
        client = cl.build();
    }

    /**
     * JVM class initialization creates instance on the first access to ClientHolder, exactly once
     * even across threads.
     */
    public static class ClientHolder {
        public static OkHttpNetworkService instance = new OkHttpNetworkService(null);
    }

    public okhttp3.OkHttpClient client;

    /**
     * Shared by every request that carries no callback of its own.
     */
    public okhttp3.Callback defaultCallback = new NoOpCallback();

    public void send(Request request) {
        HttpRequest req = (HttpRequest) request;
        okhttp3.Callback callback = req.callback;
        if (callback == null) callback = defaultCallback;
        // HttpUrl.get throws IllegalArgumentException for a URL it can't parse, before any call
        // exists.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(req.url).newBuilder();
        Map<String, String> query = req.queryParams;
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A null key aborts with NullPointerException partway through the map, so nothing
                // is sent and no callback runs.
                if (key == null) throw new NullPointerException("name == null");
                builder.addQueryParameter(key, value);
            }
        }

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(builder.build());

        // As in execute, the params map supplies the HTTP headers.
        Map<String, String> p = req.params;
        if (p != null && p.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = p.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                requestBuilder.addHeader(key, value);
            }

        }
        // No method or tag is set, so OkHttp sends a GET, and a ResponseCallback's extractRequest
        // yields null for this call.
        okhttp3.Request theRequest = requestBuilder.build();
        okhttp3.Call call = client.newCall(theRequest);
        call.enqueue(callback);
    }

    /**
     * 执行请求
     *
     * @param request 请求
     * @param isSync true表示同步发送请求，否则异步发送请求
     * @param useJson true表示以json形式提交表单，否则以application/x-www-form-urlencoded的形式提交表单
     */
    public void execute(Request request, boolean isSync, boolean useJson) {
        HttpRequest req = (HttpRequest) request;
        //设置请求方法
        String method = "POST";

        okhttp3.Callback callback = req.callback;
        if (callback == null) {
            callback = defaultCallback;
        }

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        okhttp3.Request theRequest = null;
        if (useJson) {
            // A null jsonBody gives an empty body that is still labelled application/json.
            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
            JSONObject json = req.jsonBody;
            String bodyStr = json != null ? json.toString() : "";
            requestBuilder.url(req.url);
            okhttp3.RequestBody body = okhttp3.RequestBody.create(bodyStr, JSON);
            requestBuilder.method(method, body);
            // The tag lets ResponseCallback.extractRequest hand this HttpRequest back to onSuccess
            // and onError.
            requestBuilder.tag(req);
            Map<String,String> headers = req.params;
            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    requestBuilder.addHeader(key, value);
                }
            }
            theRequest = requestBuilder.build();
        } else {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            // Form fields come from the headers map; for example {"a":"1","b":null} adds a, then
            // throws NullPointerException on b before any call is built, so the callback never
            // runs.
            Map<String, String> headers = req.headers;
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    if (key == null) throw new NullPointerException("name == null");
                    if (value == null) throw new NullPointerException("value == null");
                    form.add(key, value);
                }
            }

            okhttp3.FormBody body = form.build();
            requestBuilder.url(req.url);
            requestBuilder.method(method, body);
            requestBuilder.tag(req);
            Map<String,String> headers2 = req.params;
            if (headers2 != null && headers2.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = headers2.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    requestBuilder.addHeader(key, value);
                }
            }
            theRequest = requestBuilder.build();
        }

        okhttp3.Call call = client.newCall(theRequest);
        // Stored before running, so a synchronous call can be cancelled from another thread while
        // it blocks.
        req.call = call;
        if (isSync) {
            okhttp3.Call realCall = call;
            try {
                // Blocks the calling thread until a response arrives, and the callback then runs
                // on that same thread.
                okhttp3.Response response = realCall.execute();
                callback.onResponse(realCall, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
            }
        } else {
            // OkHttp calls the callback later on one of its dispatcher threads.
            call.enqueue(callback);
        }
    }
}
