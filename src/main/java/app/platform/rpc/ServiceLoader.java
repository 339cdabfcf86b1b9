/*
 * Turns API interfaces into working clients. getService builds one dynamic proxy per interface.
 * Each call on it is parsed from the method's g annotation into an HTTP method and path,
 * serialized by the Wire factory, and sent with OkHttp. The answer is deserialized into the return
 * type's first type argument. init must run before getService; it replaces the shared instance,
 * and every call resolves the base URL again through BackendSettings.
 */
package app.platform.rpc;

import android.content.Context;

import com.bytedance.rpc.rxjava.RxJavaInvokeInterceptor;
import com.bytedance.rpc.serialize.WireSerializeFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import a.c.u.p.g;
import a.c.u.p.k;
import app.platform.rpc.log.LogLevel;
import app.platform.rpc.log.RpcLogger;
import lib.core.rpc.Invoker;
import lib.core.rpc.RpcCall;
import lib.core.rpc.RpcRequest;
import lib.core.rpc.intercept.InvokeInterceptor;
import lib.core.rpc.io.InputBuffer;
import lib.core.rpc.serialize.SerializeFactory;
import lib.core.rpc.serialize.SerializeType;
import lib.core.rpc.serialize.Serializer;

/**
 * The RPC services: getService(Api.class) gives an implementation of an API interface whose
 * methods carry "$POST /path" (a.c.u.p.g). A call serializes the request message, sends it to
 * the base URL + path over OkHttp and reads the answer as the method's response type; the
 * invoke interceptors (RxJava) shape the return value. init() sets the config (InitRpcTask).
 * The base URL is the config's unless BackendSettings points elsewhere.
 */
public class ServiceLoader {

    /** Set by init; null before. */
    public static volatile ServiceLoader instance;

    public final Context context;
    public final RpcConfig config;
    /**
     * The client actually used: the config's client, extended with the config's interceptors.
     */
    private final okhttp3.OkHttpClient client;
    private final List<InvokeInterceptor> invokeInterceptors = new ArrayList<>();
    private final SerializeFactory serializeFactory = new WireSerializeFactory();
    /**
     * Caches one proxy per interface, so repeated getService calls for the same class return the
     * same object.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public ServiceLoader(Context context, RpcConfig config) {
        this.context = context;
        this.config = config;
        // Starting from the config's client keeps its settings; with no client, OkHttp's defaults
        // apply.
        okhttp3.OkHttpClient.Builder builder = config.client != null ? config.client.newBuilder() : new okhttp3.OkHttpClient.Builder();
        if (config.interceptors != null) {
            for (okhttp3.Interceptor interceptor : config.interceptors) {
                // Skips an interceptor that the client already has, so it does not run twice on
                // each request.
                if (!builder.interceptors().contains(interceptor)) builder.addInterceptor(interceptor);
            }
        }
        this.client = builder.build();
        // This is the only invoke interceptor added, so it gets the first chance to shape every
        // call's return value.
        invokeInterceptors.add(new RxJavaInvokeInterceptor());
    }

    /**
     * Each call replaces the instance. Proxies made earlier keep using the old loader's client and
     * config.
     */
    public static synchronized void init(Context context, RpcConfig config) {
        instance = new ServiceLoader(context, config);
        RpcLogger.log(LogLevel.INFO, "rpc base url " + instance.baseUrl());
    }

    /** The base URL calls go to. */
    public String baseUrl() {
        // Resolved on every call, so a changed property or preference takes effect on the next
        // request without init.
        return BackendSettings.resolve(context, config.baseUrl);
    }

    /** The API interface's implementation; throws IllegalStateException before init. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> api) {
        // Reads the volatile field once, so the null check and the use see the same loader.
        ServiceLoader loader = instance;
        if (loader == null) throw new IllegalStateException("ServiceLoader.init has not run");
        return (T) loader.services.computeIfAbsent(api, loader::create);
    }

    private Object create(Class<?> api) {
        return Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            // Object methods are answered locally and never reach the network; equals is identity.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "toString": return api.getName() + "@rpc";
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return null;
                }
            }
            // Only the first argument is used as the request body; any further arguments are
            // ignored.
            return invoke(api, method, args == null || args.length == 0 ? null : args[0]);
        });
    }

    private Object invoke(Class<?> api, Method method, Object body) {
        g operation = method.getAnnotation(g.class);
        if (operation == null) throw new IllegalArgumentException(method + " has no RPC operation");
        String spec = operation.value().trim();
        String httpMethod = "POST";
        String path = spec;
        // "$POST /v1/pay" gives method POST and path "/v1/pay". A spec without "$" is used whole
        // as the path, with POST. A "$" spec needs a space after the method, or substring throws.
        if (spec.startsWith("$")) {
            int space = spec.indexOf(' ');
            httpMethod = spec.substring(1, space).toUpperCase();
            path = spec.substring(space + 1).trim();
        }
        Type generic = method.getGenericReturnType();
        // For Observable<PayResponse> the response type is PayResponse; a return type that is not
        // parameterized is used as it is.
        Type responseType = generic instanceof ParameterizedType
                ? ((ParameterizedType) generic).getActualTypeArguments()[0] : generic;
        RpcRequest request = new RpcRequest(method, generic, responseType, httpMethod, path, body);
        k serialize = method.getAnnotation(k.class);
        // Without a k annotation the body is serialized as PB.
        SerializeType type = serialize != null ? serialize.value() : SerializeType.PB;
        RpcCall call = r -> execute(r, type);
        // The first interceptor that returns a non-null invoker handles the call; the loop then
        // stops.
        for (InvokeInterceptor interceptor : invokeInterceptors) {
            Invoker invoker = interceptor.invoke(api, request);
            if (invoker != null) return invoker.invoke(request, call);
        }
        try {
            // Reached only when no interceptor takes the call. Runtime exceptions pass through
            // unchanged, and checked ones such as IOException are wrapped in RuntimeException.
            return call.execute(request);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends the request and reads the answer; throws IOException on a failed exchange. */
    public Object execute(RpcRequest request, SerializeType type) throws IOException {
        String url = join(baseUrl(), request.path);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        // A GET carries no body, so its argument is not serialized.
        if ("GET".equals(request.httpMethod)) {
            builder.get();
        } else {
            Serializer serializer = serializeFactory.getSerializer(request.body, type);
            builder.method(request.httpMethod,
                    okhttp3.RequestBody.create(serializer.serialize(), okhttp3.MediaType.parse(serializer.contentType())));
        }
        RpcLogger.log(LogLevel.DEBUG, request.httpMethod + " " + url);
        // try-with-resources closes the response, and with it the body, on both success and
        // failure.
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            okhttp3.ResponseBody responseBody = response.body();
            // Any non-2xx status, or a missing body, becomes an IOException naming the code and
            // the URL.
            if (!response.isSuccessful() || responseBody == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            byte[] bytes = responseBody.bytes();
            return serializeFactory.getDeserializer(new InputBuffer(bytes), request.responseType).deserialize();
        }
    }

    private static String join(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) return base + path.substring(1);
        if (!base.endsWith("/") && !path.startsWith("/")) return base + "/" + path;
        return base + path;
    }
}
