package app.sdk.webview.config;

/**
 * Stand-in for the byte web view SDK: the host app's identity as the SDK's monitor reports it.
 */
public class AppInfo {
    public String appId;
    public String deviceId;
    public String appVersion;
    public String channel;
    public int updateVersionCode;

    public static class Builder {
        public String appId;
        public String deviceId;
        public String appVersion;
        public String channel;
        public int updateVersionCode;

        public AppInfo build() {
            AppInfo info = new AppInfo();
            info.appId = appId;
            info.deviceId = deviceId;
            info.appVersion = appVersion;
            info.channel = channel;
            info.updateVersionCode = updateVersionCode;
            return info;
        }
    }
}
