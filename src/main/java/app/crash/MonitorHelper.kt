/*
 * Starts APM monitoring once per process. A builder's JSON header is filled with aid, device id,
 * app version, update version code and channel. Then the network implementation, session provider,
 * memory widget and MemoryPressureListener are attached. Required header fields are checked before
 * ApmDelegate is started. isInit turns true only after start() returns, so if a check throws, a
 * later call tries again.
 */
package app.crash

import android.os.Build
import android.text.TextUtils
import app.base.BaseApplication
import app.log.AppConfig
import com.bytedance.apm.impl.DefaultTTNetImpl
import com.bytedance.apm.internal.ApmDelegate
import com.bytedance.common.utility.Logger
import com.bytedance.memory.MemoryWidget
import org.json.JSONException

object MonitorHelper {

    var isInit = false

    fun initMonitor(deviceId: String?, enable: Boolean) {
        if (isInit) {
            return
        }
        Logger.d("MonitorHelper", "intiMonitorCommon: init")
        val builder = a.c.c.w.c.b()
        // The application context must implement AppConfig; otherwise the cast throws before
        // anything is set up.
        val originAppContext = BaseApplication.appContext.appContext as AppConfig
        // app id
        val appId = originAppContext.getAppId()
        try {
            builder.p.put("aid", appId)
        } catch (e: JSONException) {
            // ignore
        }

        // device id
        try {
            // With a null deviceId, org.json's put removes the key, so the optString check below
            // sees an empty string.
            builder.p.put("device_id", deviceId)
        } catch (e: JSONException) {
            // ignore
        }

        // app version
        val appVersion: String = originAppContext.getVersionName()
        try {
            builder.p.put("app_version", appVersion)
        } catch (e: JSONException) {
            // ignore
        }
        val newVersionCode: String = originAppContext.getUpdateVersionCode().toString()
        try {
            builder.p.put("update_version_code", newVersionCode)
        } catch (e: JSONException) {
            // ignore
        }

        // channel
        val channel = originAppContext.getChannel()
        try {
            builder.p.put("channel", channel)
        } catch (e: JSONException) {
            // ignore
        }

        // 设置网络库
        builder.r = DefaultTTNetImpl()
        builder.a(a.s.a.d())

        // 会话id
        builder.q = SessionInfoProvider()

        // Only API 16 and 17 (JELLY_BEAN and JELLY_BEAN_MR1) get false here; every other level
        // gets true.
        builder.d = when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.JELLY_BEAN, Build.VERSION_CODES.JELLY_BEAN_MR1 -> false
            else -> true
        }

        builder.g = 1500L

        // The caller's flag is passed straight through; MonitorInitCallback supplies its inDebug
        // value.
        builder.l = enable

        builder.h = true

        val rateConfig = a.c.o.f.b()
        rateConfig.a = false
        rateConfig.b = 200
        rateConfig.c = 90
        rateConfig.d = 1
        builder.a(MemoryWidget(rateConfig, null))
        builder.w = MemoryPressureListener

        val instance = ApmDelegate.getInstance()
        //检测aid的合法性
        if (android.text.TextUtils.isEmpty(builder.p.optString("aid"))) {
            throw IllegalArgumentException("aid" + " must not be empty")
        }

        // 检查必传参数校验
        a.g.d.q.d.a(
            builder.p.optString("app_version"),
            "app_version"
        )
        a.g.d.q.d.a(
            builder.p.optString("update_version_code"),
            "update_version_code"
        )
        a.g.d.q.d.a(
            builder.p.optString("device_id"),
            "device_id"
        )

        // Reached only after every check passes; the next line then blocks any later init.
        instance.start(a.c.c.w.c(builder, null))
        isInit = true
    }
}
