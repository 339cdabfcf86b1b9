package app.sdk.webview.monitor.slardar;

import app.sdk.webview.config.ByteWebViewConfig;

/**
 * Stand-in for the byte web view SDK: gives the monitor the common parameters of the config.
 */
public class SlardarParamsCallback {
    public final ByteWebViewConfig config;

    public SlardarParamsCallback(ByteWebViewConfig config) {
        this.config = config;
    }
}
