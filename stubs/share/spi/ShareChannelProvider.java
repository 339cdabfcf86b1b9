// Stand-in for the share SDK's channel key SPI (app keys per channel, JSON), which the app implements.
package share.spi;

import org.json.JSONObject;

public interface ShareChannelProvider {
    JSONObject getShareChannels();
}
