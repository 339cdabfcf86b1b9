// Stand-in for the share SDK's network SPI (the app posts the SDK's requests), which the app implements.
package share.spi;

import org.json.JSONObject;

public interface ShareEventHandler {
    String post(int maxLength, String url, JSONObject body) throws Exception;

    String getHost();

    int checkResponseException(Throwable throwable);
}
