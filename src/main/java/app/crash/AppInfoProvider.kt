/*
 * Supplies app identity, version, channel and device identifiers to the network layer by
 * overriding AppInfoBase getters. Each getter reads its value fresh on every call from AppLog,
 * TeaAgent or the application context cast to AppConfig. Numeric values are turned into strings,
 * and the open UDID is filtered through CashierUtils so callers get an empty string instead of a
 * rejected or missing id. It also returns a fixed default domain-config JSON string and forwards
 * monitor events to CashierUtils after parsing them. One shared instance lives in the companion
 * object.
 */
package app.crash

import app.base.BaseApplication
import app.log.AppConfig
import cashier.flow.CashierUtils
import app.core.net.adapter.AppInfoBase
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

class AppInfoProvider : AppInfoBase() {
    override fun getAppId(): String {
        // Whatever AppLog.getAppId returns is turned into text with toString before it reaches
        // callers.
        return AppLog.getAppId().toString()
    }

    override fun getIId(): String {
        return TeaAgent.getInstallId()
    }

    override fun getUserId(): String {
        return AppLog.getUserId()
    }

    override fun getAppName(): String {
        // Every context getter casts to AppConfig, so any other app context implementation
        // throws ClassCastException.
        return (BaseApplication.instance.appContext as AppConfig).appName
    }

    override fun getChannel(): String {
        return (BaseApplication.instance.appContext as AppConfig).getChannel()
        }

    override fun getDeviceId(): String {
        return (BaseApplication.instance.appContext as AppConfig).getDeviceId()
    }

    override fun getManifestVersionCode(): String {
        return (BaseApplication.instance.appContext as AppConfig).getInstalledVersionCode().toString()

    }

    /**
     * Returns the same value as getDeviceId, so the UUID and device id reported to callers are
     * always identical.
     */
    override fun getUUID(): String {
        return (BaseApplication.instance.appContext as AppConfig).getDeviceId()
    }

    override fun getUpdateVersionCode(): String {
        return (BaseApplication.instance.appContext as AppConfig).getUpdateVersionCode().toString()
    }

    override fun getVersionCode(): String {
        return (BaseApplication.instance.appContext as AppConfig).getVersionCode().toString()
    }

    override fun getVersionName(): String {
        return (BaseApplication.instance.appContext as AppConfig).getVersionName()
    }

    override fun getOpenUdid(): String {
        // A fresh map is filled by AppLog.getSSIDs on each call and the open UDID is read from its
        // openudid key; a missing key becomes an empty string, and an id that
        // CashierUtils.isInvalidId rejects is also replaced with an empty string, so null never
        // reaches callers.
        val idMap: MutableMap<String, String> = java.util.HashMap()
        AppLog.getSSIDs(idMap)
        val openUdid: String = idMap.get("openudid") ?: ""
        return if (CashierUtils.isInvalidId(openUdid)) "" else openUdid
    }

    override fun loggerDebug(): Boolean {
        // Debug logging is on when Logger.debug() is true or when AppConfig.channelName is exactly
        // local_test; this reads channelName, not the value getChannel returns.
        return Logger.debug() || "local_test" == (BaseApplication.instance.appContext as AppConfig).channelName
    }


    // -------------------------------------------------------------------------------------------


    override fun getGetDomainDefaultJSON(): String {
        // The document is built by plain concatenation and returned without parsing, so every edit
        // must keep the commas, quotes and braces valid JSON; the share_cookie_host_list entry
        // comes out as .secondary.example,.primary.example, with a leading dot on each host.
        val builder = StringBuilder()
        return builder.append("{\n")
            .append("     \"chromium_open\": 1,\n")
            .append("        \"frontier_urls\": [\n")
            .append("            \"wss://frontier.global-edge.example/ws/v2\"\n")
            .append("        ],\n")
            .append("        \"group_failure_tolerant_limit\": 15,\n")
            .append("        \"send_tnc_host_arrays\": [\n")
            .append("            \"dm.global-edge.example\",\n")
            .append("            \"203.0.113.10\",\n")
            .append("            \"dm-sg-quic.global-edge.example\"\n")
            .append("        ],\n")
            .append(
                "        \"share_cookie_host_list\": \"."
                    .toString() + "secondary.example" + ",." + "primary.example" + "\",\n"
            )
            .append("                \"ttnet_enable_cronet_request_report\": 1,\n")
            .append("        \"ttnet_h2_enabled\": 1,\n")
            .append("        \"ttnet_http_dns_addr\": {\n")
            .append("            \"dns.google.com\": \"216.58.220.206\",\n")
            .append("            \"i.global-edge.example\": \"203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4\",\n")
            .append("            \"log.global-edge.example\": \"203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4\"\n")
            .append("        },\n")
            .append("           \"ttnet_local_dns_time_out\": 2,\n")
            .append("        \"ttnet_min_dns_ttl\": {\n")
            .append("            \"dns.google.com\": 6000,\n")
            .append("            \"p16-media-host.example\": 600,\n")
            .append("            \"v16-media-host.example\": 600,\n")
            .append("            \"v16.media-host.example\": 600,\n")
            .append("            \"v21.media-host.example\": 600\n")
            .append("        },\n")
            .append("        \"ttnet_preconnect_urls\": {\n")
            .append("            \"https://api.primary.example\": 3,\n")
            .append("            \"https://dns.google.com\": 1\n")
            .append("        },\n")
            .append("        \"ttnet_prefer_dns_addr\": {\n")
            .append("            \"dns.google\": \"8.8.4.4,2001:4860:4860::8844,8.8.8.8,2001:4860:4860::8888\",\n")
            .append("            \"dns.google.com\": \"8.8.4.4,2001:4860:4860::8844,8.8.8.8,2001:4860:4860::8888\"\n")
            .append("        },\n")
            .append("        \"ttnet_request_count_network_changed\": 20,\n")
            .append("        \"ttnet_request_retry_delay_interval_ms\": 500,\n")
            .append("        \"ttnet_request_retry_error_list\": [\n")
            .append("            -21,\n")
            .append("            -106,\n")
            .append("            -109,\n")
            .append("            -7,\n")
            .append("            -126\n")
            .append("        ],\n")
            .append("        \"ttnet_socket_config\": {\n")
            .append("            \"triplicate_ip_numbers_less_than\": 2\n")
            .append("        },\n")
            .append("        \"ttnet_socket_pool_param\": {\n")
            .append("            \"used_idle_socket_timeout\": 90\n")
            .append("        },\n")
            .append("        \"ttnet_token_enabled\": 0,\n")
            .append("        \"ttnet_url_dispatcher_enabled\": 1\n")
            .append("}")
            .toString()
    }

    override fun sendAppMonitorEvent(json: String?, logType: String?) {
        try {
            // The log line is only built and written when Logger.debug() is true.
            if (Logger.debug()) {
                Logger.d("TTNetDependAdapter", "Get monitor json = $json logType = $logType")
            }
            // If parsing json or sending throws, the catch below prints the stack trace and the
            // event is dropped, so callers never see the failure.
            CashierUtils.sendAppMonitorEvent(logType, JSONObject(json))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Created eagerly when the companion is loaded; the constructor stays public, so other
         * instances can still be made.
         */
        val instance: AppInfoProvider = AppInfoProvider()
    }
}
