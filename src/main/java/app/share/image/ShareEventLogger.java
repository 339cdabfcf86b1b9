/*
 * Ignores share results and errors and forwards every share event, with its parameters, to
 * ShareUtils.reportEvent.
 */
package app.share.image;

import org.json.JSONObject;

public class ShareEventLogger implements share.spi.ShareEventListener {

    @Override
    public void onShareResult(Object result) {
    }

    @Override
    public void onShareError(int code, String msg, String shareChannelType) {
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        app.share.support.ShareUtils.reportEvent(event, params);
    }
}
