package app.sdk.bridge.core;

/**
 * Stand-in for the JS bridge SDK's lazy config (app version, device id) built when first needed.
 */
public class BridgeLazyConfig {
    public final String appVersion;
    public final String deviceId;

    private BridgeLazyConfig(Builder builder) {
        this.appVersion = builder.appVersion;
        this.deviceId = builder.deviceId;
    }

    public static class Builder {
        String appVersion;
        String deviceId;

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public BridgeLazyConfig build() {
            return new BridgeLazyConfig(this);
        }
    }
}
