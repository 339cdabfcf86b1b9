/*
 * Connects this app to the bridge SDK as its BridgeService. When the SDK is set up, it registers
 * CommonJsBridgeEvent with PageBridge. It also supplies a fixed BridgeConfig and a lazy config
 * built with no settings. Error reports from the bridge only go to the debug log.
 */
package com.fenrozo.commonbusiness.web.wrapper

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.api.BridgeService
import app.base.BaseApplication
import app.log.AppConfig
import app.bridge.BridgeConfig
import app.sdk.bridge.core.BridgeLazyConfig
import app.sdk.bridge.core.page.PageBridge
import com.fenrozo.commonbusiness.web.bridge.CommonJsBridgeEvent
import com.ss.android.common.applog.AppLog

public class JsBridgeWrapper: BridgeService {
    companion object {
        const val TAG = "web-JsBridgeWrapper"
    }
    override fun initBridgeSDK() {
        Logger.i(TAG, "initBridgeSDK")
        PageBridge.register(CommonJsBridgeEvent)
    }

    override fun initBridgeConfig(): BridgeConfig {
        Logger.i(TAG, "initBridgeConfig")
        return BridgeConfig(true, null, false, null, null, null)
    }

    override fun initBridgeLazyConfig(): BridgeLazyConfig {
        Logger.i(TAG, "initBridgeLazyConfig")
        // Version and device id are read, but the built config does not carry them
        val appVersion =  (BaseApplication.instance.appContext as AppConfig).getVersionName()
        val sd = AppLog.getServerDeviceId()
        return BridgeLazyConfig.Builder()
                .build()
    }

    /**
     * Errors are only logged at debug level and are not passed on anywhere else.
     */
    override fun reportErrorInfo(tag: String, msg: String) {
        Logger.d(TAG, "reportErrorInfo, tag:$tag, msg:$msg")
    }

}
