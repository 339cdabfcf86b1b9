package app.platform.rpc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;


/**
 * How the RPC services reach the back end: the base URL, the HTTP client and its interceptors, the
 * executor of the calls. Built from a Builder; newBuilder() starts a builder from a config.
 */
public class RpcConfig {
    public List<okhttp3.Interceptor> interceptors;
    public List<Object> converterFactories;
    public List<Object> callAdapterFactories;
    public String baseUrl;
    public okhttp3.OkHttpClient client;
    public Executor executor;
    public boolean debuggable;
    /** What the config was made for (free use of its creator), or null. */
    public final Object tag;

    public RpcConfig(Builder builder, Object tag) {
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.converterFactories = new ArrayList<>(builder.converterFactories);
        this.callAdapterFactories = new ArrayList<>(builder.callAdapterFactories);
        this.baseUrl = builder.baseUrl;
        this.client = builder.client;
        this.executor = builder.executor;
        this.debuggable = builder.debuggable;
        this.tag = tag;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.interceptors = new ArrayList<>(interceptors);
        builder.converterFactories = new ArrayList<>(converterFactories);
        builder.callAdapterFactories = new ArrayList<>(callAdapterFactories);
        builder.baseUrl = baseUrl;
        builder.client = client;
        builder.executor = executor;
        builder.debuggable = debuggable;
        return builder;
    }

    public static class Builder {
        public List<okhttp3.Interceptor> interceptors = new ArrayList<>();
        public List<Object> converterFactories = new ArrayList<>();
        public List<Object> callAdapterFactories = new ArrayList<>();
        public String baseUrl;
        public okhttp3.OkHttpClient client;
        public Executor executor;
        public boolean debuggable;

        public RpcConfig build() {
            return new RpcConfig(this, null);
        }
    }
}
