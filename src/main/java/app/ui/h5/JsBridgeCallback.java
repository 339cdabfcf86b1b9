/*
 * Turns a JSON message into a bridge reply sent through the stored BridgeContext, cast to
 * WebViewCall. Type "0" sends code 0 with the message's result string as data. Types "1" and "2"
 * send only their code, and any other type sends nothing.
 */
package app.ui.h5;

import app.lib.jsbridge.core.model.BridgeContext;
import app.lib.jsbridge.core.model.BridgeResult;
import app.service.ServiceMarker;
import app.webview.bridge.WebViewCall;

import com.android.ttcjpaysdk.web.H5Activity;

import org.json.JSONObject;

public class JsBridgeCallback implements ServiceMarker {

    public final BridgeContext bridgeHolder;

    public JsBridgeCallback(H5Activity activity, BridgeContext bridgeHolder) {
        this.bridgeHolder = bridgeHolder;
    }

    public void dispatchMessage(String message, byte[] payload) {
        try {
            // optString returns "" for missing keys. So {"type":"0","result":"ok"} replies
            // {"code":0,"data":"ok"}, while a message without a type sends no reply.
            JSONObject messageJson = new JSONObject(message);
            String type = messageJson.optString("type");
            String callResult = messageJson.optString("result");
            JSONObject responseJson = new JSONObject();
            if ("0".equals(type)) {
                responseJson.put("code", 0);
                responseJson.put("data", callResult);
                ((WebViewCall) bridgeHolder).respond(BridgeResult.ResultFactory.fromJson(responseJson.toString()));
            } else if ("1".equals(type)) {
                responseJson.put("code", 1);
                ((WebViewCall) bridgeHolder).respond(BridgeResult.ResultFactory.fromJson(responseJson.toString()));
            } else if ("2".equals(type)) {
                responseJson.put("code", 2);
                ((WebViewCall) bridgeHolder).respond(BridgeResult.ResultFactory.fromJson(responseJson.toString()));
            }
        } catch (Exception e) {
            // errors are ignored
        }
    }

}
