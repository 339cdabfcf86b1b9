package com.bytedance.sdk.bridge.api;

import app.bridge.BridgeConfig;
import app.sdk.bridge.core.BridgeLazyConfig;

/**
 * Stand-in for the JS bridge SDK: what the host app provides to the bridge (its set-up and
 * error reports).
 */
public interface BridgeService {

    void initBridgeSDK();

    BridgeConfig initBridgeConfig();

    BridgeLazyConfig initBridgeLazyConfig();

    void reportErrorInfo(String tag, String msg);
}
