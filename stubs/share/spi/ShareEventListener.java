// Stand-in for the share SDK's event SPI (share results, errors, analytics events), which the app implements.
package share.spi;

import org.json.JSONObject;

public interface ShareEventListener {
    void onShareResult(Object result);

    void onShareError(int code, String msg, String channel);

    void onEvent(String event, JSONObject params);
}
