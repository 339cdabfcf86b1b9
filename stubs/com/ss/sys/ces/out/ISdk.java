// Stand-in for the security SDK (com.ss.sys.ces, not served): the SDK instance; keeps the device
// and install ids and the report URLs by their code.
package com.ss.sys.ces.out;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ISdk {
    public final int appId;
    public volatile String deviceId;
    public volatile String installId;
    public final Map<Integer, String> urls = new ConcurrentHashMap<>();

    ISdk(int appId) {
        this.appId = appId;
    }

    public void setParams(String deviceId, String installId) {
        this.deviceId = deviceId;
        this.installId = installId;
    }

    public void setUrlInterface(int code, String url) {
        urls.put(code, url);
    }
}
