// Stand-in for the share SDK's config SPI (app id, device id, SDK options), which the app implements.
package share.spi;

import org.json.JSONObject;

public interface ShareConfigProvider {
    String getAppId();

    String getDeviceId();

    JSONObject getSdkOptions();
}
