package app.page.bridge.registry;

import app.share.support.ShareUtils;
import bridge.annotation.BridgeMethod;
import bridge.annotation.BridgeParam;
import bridge.annotation.ContextParam;
import bridge.model.cache.CacheRequest;
import bridge.model.cache.ResponseCache;
import app.webview.bridge.WebViewCall;
import app.lib.jsbridge.core.model.BridgeContext;
import app.core.web.bridge.protocol.BridgeResult;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【配置桥接模块】
 * <p>
 * 功能：继承 {@link CacheRequest}，处理前端的配置桥接调用
 * （{@code app.config} 和 {@code config}），返回后台下发的
 * call / info / event 配置。
 * </p>
 *
 */
public class ConfigModule extends CacheRequest<String, ConfigData> {

    /**
     * 构造函数
     * <ul>
     *   <li>创建 {@link ConfigFetcher} 作为缓存获取器（负责从网络获取配置数据）</li>
     *   <li>将 fetcher 传入父类</li>
     * </ul>
     */
    public ConfigModule() {
        // Each module gets its own fetcher and its own 16-entry LRU map, while ConfigCache.configs
        // is static and shared by all instances.
        super(new ConfigFetcher());
    }

    /**
     * 前端调用 "app.config" 桥接场景的入口
     * <p>
     * 与 {@link #config(BridgeContext, JSONObject)} 功能完全一致。
     * </p>
     *
     * @param context 桥接上下文
     * @param param   前端参数
     */
    @BridgeMethod(value = "app.config", privilege = "public")
    public void appConfig(@ContextParam BridgeContext context,
                          @BridgeParam("__all_params__") JSONObject param) {
        // Both bridge names share the same path, the same cache and the same response format.
        config(context, param);
    }

    /**
     * 前端调用 "config" 桥接场景的入口
     * <p>
     * 接收前端配置相关参数（如 client_id 等），从缓存中获取配置数据
     * 并回调给前端。
     * </p>
     *
     * @param context 桥接上下文
     * @param param   前端参数，含 client_id 或 clientID
     */
    @BridgeMethod(value = "config", privilege = "public")
    public void config(@ContextParam BridgeContext context,
                       @BridgeParam("__all_params__") JSONObject param) {
        JSONObject jsonObject = new JSONObject();
        // A context that is not a WebViewCall receives no response at all.
        if (context instanceof WebViewCall) {

            try {
                // 解析并填充响应数据
                boolean success = fillResponse((WebViewCall) context, param, jsonObject);
                // False means ConfigCallback will answer later; responding here as well would
                // answer the page twice.
                if (!success) {
                    // 异步请求中，结果由 ConfigCallback 回调
                    return;
                }
                // 构建成功响应
                BridgeResult successResult = BridgeResult.ResultFactory.createSuccessResult(jsonObject, "success");
                // 回调前端
                ((WebViewCall) context).respond(successResult);
                // Returns so that the error response below is sent only after an exception.
                return;
            } catch (Exception ignored) {
            }
            // 构建失败响应
            BridgeResult error = BridgeResult.ResultFactory.createErrorResult("error", jsonObject);
            // 回调前端
            ((WebViewCall) context).respond(error);
        }
    }


    /**
     * 从缓存中获取或异步发起配置数据获取
     * <p>
     * 流程：
     * 1. 从前端参数提取 clientID（兼容 "client_id" 和 "clientID" 两种 key）
     * 2. 从 WebView URL 中提取 host（partner_domain）
     * 3. 调用缓存的 get() 方法获取配置数据
     * 4. 若缓存命中 → 填充响应并返回 true
     * 5. 若缓存未命中 → 发起异步请求并返回 false
     * </p>
     *
     * @param webView  桥接调用，用于获取当前页面 URL
     * @param param    前端参数
     * @param jsonObject 输出 JSON 对象，将填充 call/info/event/code 字段
     * @return true = 同步填充完成，false = 异步请求中
     */
    public final boolean fillResponse(WebViewCall webView,
                                      JSONObject param,
                                      JSONObject jsonObject) throws Exception {
        // 从前端参数中提取 clientID（兼容两种 key）
        String clientID = null;
        if (param != null) {
            // "client_id" takes priority when both keys are present; an empty client_id does not
            // fall back to clientID.
            if (param.has("client_id")) {
                clientID = param.optString("client_id");
            } else {
                clientID = param.optString("clientID");
            }
        }

        // A missing client id is answered as success with code 0, not as an error.
        if (TextUtils.isEmpty(clientID)) {
            jsonObject.put("code", 0);
            return true;
        }

        // 获取 WebView 当前页面 URL
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            jsonObject.put("code", 0);
            return true;
        }

        String partner_domain = null;

        try {
            // 从 URL 中提取 host（partner_domain）
            Uri uri = Uri.parse(url);
            // getHost() can return null; that value is passed on unchanged as partner_domain.
            partner_domain = uri.getHost();
        } catch (Exception e) {
            jsonObject.put("code", 0);
            return true;
        }

        TouristManager.instance.init();
        // 验证 URL 是 http/https 协议
        boolean isHttp = ShareUtils.isEmptyString(url)
                ? false
                : (url.startsWith("http://") || url.startsWith("https://"));

        // Non-http schemes, such as file: or about:, get code 0 without touching the cache.
        if (isHttp && this.cache != null) {
            // 构建请求参数
            HashMap<String, String> params = new HashMap<>(2);
            params.put("partner_domain", partner_domain);
            params.put("client_id", clientID);
            // 调用缓存获取器（未命中时异步获取）
            ConfigData value = this.cache.get(url, params, new ConfigCallback(webView));
            if (value == null && webView.getActivity() != null) {
                return false;  // 异步请求中
            }
            // A hit answers synchronously with code 1 and the three lists.
            if (value != null) {
                // 缓存命中，直接填充配置数据到响应 JSON
                jsonObject.put("call", value.callList);
                jsonObject.put("info", value.infoList);
                jsonObject.put("event", value.eventList);
                jsonObject.put("code", 1);
                return true;
            } else {
                return false;  // 异步请求中
            }
        } else {
            // 非 http/https 协议或无缓存，返回空结果
            jsonObject.put("code", 0);
            return true;
        }
    }

    /**
     * 异步配置回调处理
     * <p>
     * 当 {@link ConfigFetcher} 异步获取配置数据完成后，
     * 更新内存缓存，并回调前端。
     * </p>
     */
    public static class ConfigCallback extends ResponseCache.Callback<String, ConfigData> {
        /** 回调前端所需的桥接上下文 */
        public BridgeContext target;

        public ConfigCallback(BridgeContext target) {
            this.target = target;
        }

        /**
         * 配置获取完成回调
         * <p>
         * 1. 更新内存缓存（super.onResult）
         * 2. 构建响应 JSON（call/info/event/code）
         * 3. 回调前端
         * </p>
         *
         * @param item 获取到的配置数据（可能为 null 表示失败）
         */
        @Override
        public void onResult(ConfigData item) {
            // The item is cached and stored before the page is answered; the base method ignores
            // null.
            super.onResult(item);
            // ConfigModule creates this callback only with a WebViewCall, and the casts below rely
            // on that; a null target means the result is only cached.
            if (this.target != null) {
                if (item == null) {
                    // 获取失败或配置为空
                    JSONObject jsonObject = new JSONObject();
                    // A failure sends an empty error payload with no code field.
                    BridgeResult error = BridgeResult.ResultFactory.createErrorResult("error", jsonObject);
                    ((WebViewCall) this.target).respond(error);
                } else {
                    // 构建成功响应
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("call", item.callList);
                        jsonObject.put("info", item.infoList);
                        jsonObject.put("event", item.eventList);
                        jsonObject.put("code", 1);
                    } catch (JSONException ignored) {
                    }
                    BridgeResult success = BridgeResult.ResultFactory.createSuccessResult(jsonObject, "success");
                    ((WebViewCall) this.target).respond(success);
                }
            }
        }
    }
}
