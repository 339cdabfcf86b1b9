/*
 * Builds HTTP calls for the common API: createApi returns a CommonApi only for ICommonApi and
 * throws for any other interface. Each CommonApi method joins host and path, dropping one slash
 * when the host ends and the path starts with one. It adds the given headers and wraps a GET, raw
 * body POST or form POST in an OkCall on the shared client. execute runs on the calling thread and
 * returns the status, url and body text. enqueue runs execute on a new thread and posts the answer
 * or IOException to the main thread.
 */
package app.lib.api.factory;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.article.common.network.ICommonApi;
import com.sdk.net.body.TypedBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lib.network.ApiCall;
import app.lib.network.ApiResponse;
import app.lib.network.ResponseListener;
import app.lib.network.header.HttpHeader;
import app.network.intercept.NetworkInterceptor;
import app.network.intercept.RealInterceptorChain;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the network SDK's API factory: makes an API for a host. The common API runs its
 * calls with OkHttp, each through the interceptors added with addInterceptor, in the order added.
 */
public final class ApiFactory {

    private static final List<NetworkInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(RealInterceptorChain.bridge(INTERCEPTORS)).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ApiFactory() {
    }

    public static void addInterceptor(NetworkInterceptor interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.add(interceptor);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T createApi(String host, Class<T> api) {
        if (api == ICommonApi.class) {
            return (T) new CommonApi(host);
        }
        throw new IllegalArgumentException("no stand-in for " + api);
    }

    private static final class CommonApi implements ICommonApi {
        private final String host;

        CommonApi(String host) {
            this.host = host == null ? "" : host;
        }

        private Request.Builder request(String path, List<HttpHeader> headers) {
            String p = path == null ? "" : path;
            String url = host.endsWith("/") && p.startsWith("/") ? host + p.substring(1) : host + p;
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (HttpHeader header : headers) {
                    builder.addHeader(header.name, header.value);
                }
            }
            return builder;
        }

        @Override
        public ApiCall<String> get(int maxLength, String path, List<HttpHeader> headers, boolean addCommonParams) {
            return new OkCall(request(path, headers).get().build());
        }

        @Override
        public ApiCall<String> postData(int maxLength, String path, TypedBody body, List<HttpHeader> headers, boolean addCommonParams) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                body.writeTo(out);
            } catch (IOException ignored) {
            }
            RequestBody requestBody = RequestBody.create(out.toByteArray(), MediaType.parse(body.mimeType()));
            return new OkCall(request(path, headers).post(requestBody).build());
        }

        @Override
        public ApiCall<String> postForm(int maxLength, String path, Map<String, String> form, List<HttpHeader> headers, boolean addCommonParams) {
            FormBody.Builder formBody = new FormBody.Builder();
            if (form != null) {
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    formBody.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return new OkCall(request(path, headers).post(formBody.build()).build());
        }
    }

    private static final class OkCall implements ApiCall<String> {
        private final Call call;

        OkCall(Request request) {
            this.call = CLIENT.newCall(request);
        }

        @Override
        public ApiResponse<String> execute() throws IOException {
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                return new ApiResponse<>(new ApiResponse.RawResponse(response.code(), response.request().url().toString()),
                        body == null ? null : body.string());
            }
        }

        @Override
        public void enqueue(final ResponseListener<String> listener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ApiResponse<String> response = execute();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(OkCall.this, response);
                            }
                        });
                    } catch (final IOException e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(OkCall.this, e);
                            }
                        });
                    }
                }
            }, "api-call").start();
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
