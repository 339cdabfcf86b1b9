package app.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import u0.a0;
import u0.b0;
import u0.d0;
import u0.e;
import u0.e0;
import u0.f;
import u0.r;
import u0.u;
import u0.w;
import u0.y;

/**
 * A {@link NetworkService} based on OkHttp framework.
 *
 */
public class OkHttpNetworkService implements NetworkService {
    public OkHttpNetworkService(Builder builder) {
        y.b cl = new y.b();
        // A 10-second value is set on the client built below, and every request sent through this
        // instance shares it.
        cl.a(10L, TimeUnit.SECONDS);
        client = new y(cl);
    }

    /**
     * The holder class delays creating the shared instance until first use, and class
     * initialization ensures it is created once even under concurrent access.
     */
    public static class ClientHolder {
        public static OkHttpNetworkService instance = new OkHttpNetworkService(null);
    }

    public y client;

    public f defaultCallback = new NoOpCallback();

    public void send(Request request) {
        HttpRequest req = (HttpRequest) request;
        f callback = req.callback;
        // Without a callback, NoOpCallback is used, so results are discarded instead of failing.
        if (callback == null) callback = defaultCallback;
        u.a_2 builder = u.c(req.url).f();
        Map<String, String> query = req.queryParams;
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A null key aborts the whole send with an exception before any call is made.
                if (key == null) throw new NullPointerException("name == null");
                // Names and values are appended in pairs, so each name sits at an even index and
                // its value, possibly null, at the next. For {"a":"1","b":null} the list is [a, 1,
                // b, null] after encoding.
                if (builder.g == null) builder.g = new ArrayList<>();
                builder.g.add(u.a(key, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, true));
                builder.g.add(value != null ? u.a(value, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, true) : null);
            }
        }

        b0.a_2 requestBuilder = new b0.a_2();
        requestBuilder.a(builder.a());

        Map<String, String> p = req.params;
        if (p != null && p.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = p.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                requestBuilder.c.a(key, value);
            }

        }
        b0 theRequest = requestBuilder.a();
        e call = client.a(theRequest);
        ((a0)call).a(callback);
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

        f callback = req.callback;
        if (callback == null) {
            callback = defaultCallback;
        }

        b0.a_2 requestBuilder = new b0.a_2();
        b0 theRequest = null;
        if (useJson) {
            w JSON = w.a("application/json; charset=utf-8");
            JSONObject json = req.jsonBody;
            // A null jsonBody is sent as an empty body rather than failing.
            String bodyStr = json != null ? json.toString() : "";
            requestBuilder.a(req.url);
            d0 body = d0.a(JSON, bodyStr);
            requestBuilder.a(method, body);
            // Attaches the originating HttpRequest to the request being built.
            requestBuilder.e = req;
            Map<String,String> headers = req.params;
            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    requestBuilder.c.a(key, value);
                }
            }
            theRequest = requestBuilder.a();
        } else {
            List<String> names = new ArrayList<>();
            List<String> values = new ArrayList<>();
            Map<String, String> headers = req.headers;
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    // Any null form name or value throws before the call is created, so the
                    // callback never runs.
                    if (key == null) throw new NullPointerException("name == null");
                    if (value == null) throw new NullPointerException("value == null");
                    names.add(u.a(key, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                    values.add(u.a(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                }
            }

            r body = new r(names, values);
            requestBuilder.a(req.url);
            requestBuilder.a(method, body);
            requestBuilder.e = req;
            Map<String,String> headers2 = req.params;
            if (headers2 != null && headers2.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = headers2.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    requestBuilder.c.a(key, value);
                }
            }
            theRequest = requestBuilder.a();
        }

        e call = client.a(theRequest);
        if (isSync) {
            a0 realCall = (a0) call;
            // On this path the callback runs on the calling thread before execute returns. An
            // IOException thrown by onResponse itself also reaches onFailure, while other
            // exceptions propagate to the caller.
            try {
                e0 response = realCall.b();
                callback.onResponse(realCall, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
            }
        } else {
            ((a0) call).a(callback);
        }
    }
}
