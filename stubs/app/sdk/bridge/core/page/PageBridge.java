package app.sdk.bridge.core.page;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lib.jsbridge.core.model.BridgeContext;
import app.lib.jsbridge.core.model.BridgeResult;
import app.webview.bridge.WebViewCall;
import bridge.annotation.BridgeMethod;
import bridge.annotation.BridgeParam;
import bridge.annotation.ContextParam;

/**
 * Stand-in for the JS bridge SDK: modules register their @BridgeMethod methods; a web view
 * registered here gets the "JS2NativeBridge" JS interface, whose call(message) runs the named
 * method with the page's parameters and answers the page with its result.
 */
public final class PageBridge {

    private static final String TAG = "PageBridge";
    public static final String JS_OBJECT = "JS2NativeBridge";

    private static final List<Object> MODULES = new CopyOnWriteArrayList<>();
    private static volatile boolean sdkInitialized;

    private PageBridge() {
    }

    /** Registers a module object (its class's @BridgeMethod methods). */
    public static void register(Object module) {
        if (module != null && !MODULES.contains(module)) {
            MODULES.add(module);
        }
    }

    public static void unregister(Object module) {
        MODULES.remove(module);
    }

    /** Gives the web view the bridge's JS interface until the lifecycle is destroyed. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void register(final WebView webView, Lifecycle lifecycle) {
        if (webView == null) {
            return;
        }
        initSdk();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(webView), JS_OBJECT);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    webView.removeJavascriptInterface(JS_OBJECT);
                }
            });
        }
    }

    /**
     * On first use the bridge asks the host's BridgeService (found, as the SDK does, through the
     * host's bridge config manager) to set itself up: it registers its modules.
     */
    private static void initSdk() {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        try {
            Class<?> manager = Class.forName("app.bridge.BridgeConfigManager");
            Object instance = manager.getField("INSTANCE").get(null);
            Object service = manager.getMethod("getBridgeService").invoke(instance);
            if (service instanceof com.bytedance.sdk.bridge.api.BridgeService) {
                ((com.bytedance.sdk.bridge.api.BridgeService) service).initBridgeSDK();
            }
        } catch (Exception e) {
            Log.w(TAG, "no bridge service", e);
        }
    }

    /**
     * Runs a page's call: message is {"func":name,"params":{..},"__callback_id":id}. Returns the
     * call (its answer, once there is one, in getResult()).
     */
    public static WebViewCall dispatch(WebView webView, String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            Log.w(TAG, "bad message " + message);
            return null;
        }
        String func = json.optString("func");
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        WebViewCall call = new WebViewCall(webView, func, json.optString("__callback_id"), params);
        for (Object module : MODULES) {
            for (Method method : module.getClass().getDeclaredMethods()) {
                BridgeMethod annotation = method.getAnnotation(BridgeMethod.class);
                if (annotation != null && annotation.value().equals(func)) {
                    invoke(module, method, call, params);
                    return call;
                }
            }
        }
        call.respond(new BridgeResult(-2, "method not found: " + func, null));
        return call;
    }

    private static void invoke(Object module, Method method, WebViewCall call, JSONObject params) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = argument(types[i], annotations[i], call, params);
        }
        try {
            method.setAccessible(true);
            Object result = method.invoke(module, args);
            if (result instanceof BridgeResult) {
                call.respond((BridgeResult) result);
            }
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, "bridge method " + call.method + " failed", cause);
            call.respond(BridgeResult.ResultFactory.returnError(String.valueOf(cause.getMessage())));
        }
    }

    private static Object argument(Class<?> type, Annotation[] annotations, BridgeContext context, JSONObject params) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof ContextParam) {
                return context;
            }
            if (annotation instanceof BridgeParam) {
                BridgeParam param = (BridgeParam) annotation;
                String name = param.value();
                if ("__all_params__".equals(name)) {
                    return params;
                }
                Object value = params.opt(name);
                if (type == String.class) {
                    return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
                } else if (type == int.class || type == Integer.class) {
                    return params.has(name) ? params.optInt(name, param.defaultInt()) : (type == int.class ? param.defaultInt() : null);
                } else if (type == long.class || type == Long.class) {
                    return params.has(name) ? params.optLong(name) : (type == long.class ? 0L : null);
                } else if (type == boolean.class || type == Boolean.class) {
                    return params.has(name) ? params.optBoolean(name, param.defaultBoolean()) : (type == boolean.class ? param.defaultBoolean() : null);
                } else if (type == double.class || type == Double.class) {
                    return params.has(name) ? params.optDouble(name) : (type == double.class ? 0d : null);
                } else if (type == JSONObject.class) {
                    if (value instanceof String) {
                        try {
                            return new JSONObject((String) value);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    return value instanceof JSONObject ? value : null;
                } else if (type == JSONArray.class) {
                    return value instanceof JSONArray ? value : null;
                }
                return value == JSONObject.NULL ? null : value;
            }
        }
        return null;
    }

    /** The JS interface a page calls: window.JS2NativeBridge.call(message). */
    public static final class JsInterface {
        private final WebView webView;

        JsInterface(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(final String message) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(webView, message);
                }
            });
        }
    }
}
