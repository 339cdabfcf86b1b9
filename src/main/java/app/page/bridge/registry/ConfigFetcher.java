/*
 * Fetches a page's bridge configuration from a server whose host comes from the bridge service,
 * and turns the JSON reply into a ConfigData holding the call, info and event string lists.
 * ResponseCache.get calls fetch on a cache miss or an expired entry, after setting the callback's
 * cache key, request and cache. That callback's onResult is the only place the result enters the
 * LRU items map and, through store, the static configs map; a null result stores nothing. Apart
 * from the missing-host return, each outcome also sends one monitorEvent carrying the elapsed time
 * and a requestConfig value: 0 for success, 1 for an exception while setting up, 2 for a network
 * failure and 3 for an unusable reply.
 */
package app.page.bridge.registry;

import cashier.flow.CashierUtils;
import app.core.api.client.ApiFactory;
import app.core.net.ApiCall;
import app.core.net.ApiResponse;
import app.core.net.ResponseListener;
import app.core.framework.common.service.manager.ServiceLocator;
import app.share.support.ShareUtils;
import app.bridge.BridgeConfig;
import app.bridge.BridgeConfigManager;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.js.auth.ConfigRequestApi;
import com.bytedance.services.apm.api.IApmAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【桥接配置缓存获取器】
 * <p>
 * 功能：继承 {@link ConfigCache}，负责从服务器异步获取桥接配置数据。
 * 通过 config API（{@code ConfigRequestApi}）请求，返回 call / info / event
 * 三类配置列表。
 * </p>
 *
 */
public class ConfigFetcher extends ConfigCache {

    /**
     * 从服务器异步获取配置数据
     * <p>
     * 流程：
     * 1. 获取配置主机地址（通过 {@link BridgeService#initBridgeConfig()}）
     * 2. 调用 config API 发起网络请求
     * 3. 解析 JSON 响应中的 data 字段
     * 4. 构建 {@link ConfigData} 并回调
     * 5. 上报 APM 监控指标
     * </p>
     *
     * @param params   请求参数（含 partner_domain、client_id 等）
     * @param callback 完成时回调，传入 {@link ConfigData}
     */
    @Override
    public void fetch(Map<String, String> params, final Callback<String, ConfigData> callback) {
        // Taken before the try so that every path, including the catch, measures from the same
        // start. For example, begin 1000 and end 1350 report a cost of 350 ms.
        final long begin = System.currentTimeMillis();
        try {
            // 获取配置主机地址
            String host = "";
            // A missing service or a null BridgeConfig leaves host empty, which ends the fetch
            // below.
            BridgeService bridgeService = ServiceLocator.getService(BridgeService.class);
            if (bridgeService != null) {
                BridgeConfig bridgeConfig = bridgeService.initBridgeConfig();
                if (bridgeConfig != null) {
                    host = bridgeConfig.getConfigHost();
                }
            }
            // 主机地址无效则直接返回 null
            if (TextUtils.isEmpty(host)) {
                // This path answers null without any APM report, and ConfigModule's callback then
                // sends an error result to the page.
                callback.onResult(null);
                return;
            }
            // 构建 API 服务并发起网络请求
            ApiFactory.create(host, ConfigRequestApi.class).getConfig(params)
                    .enqueue(new ResponseListener<String>() {
                        /**
                         * 配置请求失败 → 回调 null，上报失败监控
                         *
                         * @param call  原始请求
                         * @param error 错误信息
                         */
                        @Override
                        public void onFailure(ApiCall<String> call, Throwable error) {
                            // The page is answered first; the metric work after it cannot delay or
                            // change the result.
                            callback.onResult(null);

                            long end = System.currentTimeMillis();
                            long timeCost = end - begin;

                            JSONObject metricJson = new JSONObject();
                            CashierUtils.safePut(metricJson, "config_failure_time_cost", timeCost);

                            JSONObject categoryJson = new JSONObject();
                            // String concatenation turns a null message into the text "null"
                            // rather than throwing.
                            String errorMsg = "config_failure: " + error.getMessage();
                            CashierUtils.safePut(categoryJson, "error_msg", errorMsg);

                            // 构建 APM 状态码 JSON
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The network-failure path is marked 2.
                                jsonObject.put("requestConfig", 2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reporting is skipped silently when no APM agent is registered; the
                            // callback has already run.
                            IApmAgent apmAgent = ServiceLocator.getService(IApmAgent.class);
                            if (apmAgent != null) {
                                // 上报失败指标到 APM
                                apmAgent.monitorEvent("component_bridge_sdk_monitor",
                                        jsonObject, metricJson, categoryJson);
                            }

                        }

                        /**
                         * 配置请求成功 → 解析配置结构
                         *
                         * @param call       原始请求
                         * @param response   包含 JSON 响应体
                         */
                        @Override
                        public void onResponse(ApiCall<String> call, ApiResponse<String> response) {
                            // item stays null when the body is empty, the JSON does not parse,
                            // message is not "success", or data is absent. Each of these falls
                            // into the value-3 report below.
                            ConfigData item = null;
                            String body = response.body;
                            if (!ShareUtils.isEmptyString(body)) {
                                try {
                                    // 解析 JSON 响应
                                    JSONObject json = new JSONObject(body);
                                    if (isSuccess(json)) {
                                        JSONObject data = json.optJSONObject("data");
                                        if (data != null) {
                                            // 提取 call/info/event 三类配置
                                            item = new ConfigData();
                                            copyNonEmpty(data.optJSONArray("call"), item.callList);
                                            copyNonEmpty(data.optJSONArray("info"), item.infoList);
                                            copyNonEmpty(data.optJSONArray("event"), item.eventList);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse error is only printed, so a bad body is handled like
                                    // an empty reply.
                                    e.printStackTrace();
                                }
                            }
                            if (item == null) {
                                callback.onResult(null);

                                long end = System.currentTimeMillis();
                                long timeCost = end - begin;

                                JSONObject metricJson = new JSONObject();
                                // Uses the same failure metric key as the network-failure path;
                                // only requestConfig and error_msg tell the two apart.
                                CashierUtils.safePut(metricJson, "config_failure_time_cost", timeCost);

                                JSONObject categoryJson = new JSONObject();
                                String errorMsg = "config success empty";
                                CashierUtils.safePut(categoryJson, "error_msg", errorMsg);

                                // 构建 APM 状态码 JSON
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // A reply that arrived but produced no config is marked 3.
                                    jsonObject.put("requestConfig", 3);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                IApmAgent apmAgent = ServiceLocator.getService(IApmAgent.class);
                                if (apmAgent != null) {
                                    // 上报失败指标到 APM
                                    apmAgent.monitorEvent("component_bridge_sdk_monitor",
                                            jsonObject, metricJson, categoryJson);
                                }

                            } else {
                                // Handing the item to the callback stamps its timestamp and caches
                                // it, so later gets within ten minutes skip the network.
                                callback.onResult(item);

                                long end = System.currentTimeMillis();
                                long timeCost = end - begin;

                                JSONObject metricJson = new JSONObject();
                                CashierUtils.safePut(metricJson, "config_success_time_cost", timeCost);

                                JSONObject categoryJson = new JSONObject();
                                CashierUtils.safePut(categoryJson, "error_msg", "config success");

                                // 构建 APM 状态码 JSON
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // Success is marked 0.
                                    jsonObject.put("requestConfig", 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                IApmAgent apmAgent = ServiceLocator.getService(IApmAgent.class);
                                if (apmAgent != null) {
                                    // 上报成功指标到 APM
                                    apmAgent.monitorEvent("component_bridge_sdk_monitor",
                                            jsonObject, metricJson, categoryJson);
                                }

                            }
                        }
                    });
        } catch (Throwable e) {
            // This path reports to APM and then answers the callback with null.
            String msg = "config请求异常: " + e.getMessage();

            // Reached when anything thrown while looking up services or building and enqueuing the
            // request is caught on this thread.
            BridgeConfig bridgeConfig = BridgeConfigManager.instance.getBridgeConfig();
            // A missing BridgeConfig yields null, which Boolean.TRUE.equals treats as not in
            // debug, so nothing is logged.
            if (Boolean.TRUE.equals(bridgeConfig != null ? bridgeConfig.isDebug() : null)) {
                // 调试模式下输出日志
                Log.e("bridge", "a.c.v.b.n.d.a - " + msg);
            }

            // 上报异常指标到 APM
            long end = System.currentTimeMillis();
            long timeCost = end - begin;

            JSONObject metricJson = new JSONObject();
            // This path uses its own config_error_time_cost key, separate from the failure and
            // success keys.
            CashierUtils.safePut(metricJson, "config_error_time_cost", timeCost);

            JSONObject categoryJson = new JSONObject();
            CashierUtils.safePut(categoryJson, "error_msg", "config请求异常: " + e.getMessage());

            // 构建 APM 状态码 JSON
            JSONObject jsonObject = new JSONObject();
            try {
                // Setup exceptions are marked 1.
                jsonObject.put("requestConfig", 1);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            IApmAgent apmAgent = ServiceLocator.getService(IApmAgent.class);
            if (apmAgent != null) {
                // 上报失败指标到 APM
                apmAgent.monitorEvent("component_bridge_sdk_monitor",
                        jsonObject, metricJson, categoryJson);
            }
            // Unlike the other paths, the callback runs after reporting, so the page gets its
            // error result only once the metric has been sent.
            callback.onResult(null);
        }
    }

    /**
     * 判断 API 响应是否成功
     * <p>成功条件：message 字段值为 "success"</p>
     */
    public static boolean isSuccess(JSONObject json) throws JSONException {
        // optString returns an empty string for a missing key, so a reply without message is not a
        // success. A null json also gives false.
        return json != null && "success".equals(json.optString("message"));
    }

    /**
     * 复制非空字符串到目标列表（过滤空字符串）
     * <p>
     * 从 JSON 数组中提取非空字符串，添加到目标列表。
     * </p>
     *
     * @param jsonArray JSON 数组（可能为 null）
     * @param list      目标列表（可能为 null）
     */
    public static void copyNonEmpty(JSONArray jsonArray, List<String> list) {
        // A null array or list adds nothing and leaves the list as it was.
        if (jsonArray != null && list != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // Entries are read by index, so their order is kept, and duplicates are added
                // again.
                String item = jsonArray.optString(i);
                // Empty strings are dropped. For example, an array holding "a", "" and "b" adds
                // only "a" and "b".
                if (!CashierUtils.TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
    }
}
